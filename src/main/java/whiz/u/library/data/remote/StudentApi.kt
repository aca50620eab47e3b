/*
 * Declares profile, curriculum, menu, grade-semester and bank-account calls, all returning a
 * Single; only the bank-account pair returns ApiResponseX, and its update takes a
 * StudentBankAccountUpdating object.
 */
package whiz.u.library.data.remote

import io.reactivex.Single

import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.StudentBankAccountUpdating

interface StudentApi {

    fun getProfile(): Single<ApiResponse>

    fun getCurriculum(): Single<ApiResponse>

    fun getStudentBankAccount(): Single<ApiResponseX>

    fun updateStudentBankAccount(studentBankAccountUpdating: StudentBankAccountUpdating): Single<ApiResponseX>

    fun getStudentMenu(): Single<ApiResponse>

    fun getStudentMenuV1(): Single<ApiResponse>

    fun listGradeSemesters(): Single<ApiResponse>

}
