/*
 * Declares course-keyed section and prerequisite lookups, each returning a Single of ApiResponse.
 */
package whiz.u.library.data.remote

import io.reactivex.Single

import whiz.u.library.data.entity.ApiResponse

interface SectionApi {

    fun listPrerequisites(courseId: Long): Single<ApiResponse>

    fun listSections(semesterId: Long, courseId: Long): Single<ApiResponse>

}
