/*
 * Declares one parameterless call that delivers an ApiResponse or an error.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse

interface ExaminationApi {
    fun listStudentCurrentExaminations(): Single<ApiResponse>
}
