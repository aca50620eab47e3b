/*
 * Declares student reads: profile, curriculum, grade semesters, the menu in two versions, and the
 * bank account and its update.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.AcademicRecordSemester
import whiz.u.library.data.entity.Curriculum
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.MenuResponse
import whiz.u.library.data.entity.Student
import whiz.u.library.data.entity.StudentBankAccount
import whiz.u.library.data.entity.StudentBankAccountUpdating

interface StudentRepository {
    fun getProfile(isNetworkPreferred: Boolean): LiveData<DataWrapper<Student>>
    fun getCurriculum(isNetworkPreferred: Boolean): LiveData<DataWrapper<Curriculum>>
    fun listGradeSemesters(isNetworkPreferred: Boolean): LiveData<DataWrapper<List<AcademicRecordSemester>>>
    /**
     * getStudentMenuV1 and getStudentMenuV2 share a signature and return type, so only the name
     * separates them.
     */
    fun getStudentMenuV1(isNetworkPreferred: Boolean): LiveData<DataWrapper<MenuResponse>>
    fun getStudentMenuV2(isNetworkPreferred: Boolean): LiveData<DataWrapper<MenuResponse>>
    /**
     * Uses DataWrapperX with a nullable StudentBankAccount, unlike the DataWrapper calls above, so
     * an observer must allow a wrapper with no account. It also takes no isNetworkPreferred flag.
     */
    fun getStudentBankAccount():LiveData<DataWrapperX<StudentBankAccount?>>
    fun updateStudentBankAccount(studentBankAccountUpdating: StudentBankAccountUpdating):LiveData<DataWrapperX<String>>
}
