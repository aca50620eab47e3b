/*
 * Declares planner calls that mostly pass Long ids or lists of them. Listings and components take
 * semester ids, draft plans take plan ids, and saving, favoriting, registering and checking
 * schedules take course or section id lists. Every call returns ApiResponse.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.CourseSection

interface PlannerApi {
    fun listPlans(semesterId: Long): Single<ApiResponse>

    fun listPlansWithDraftPlans(semesterId: Long): Single<ApiResponse>

    fun listPlannedSections(planId: Long): Single<ApiResponse>

    fun getPlannedCourse(
        semesterId: Long,
        courseId: Long
    ): Single<ApiResponse>

    fun getPlanComponent(semesterId: Long): Single<ApiResponse>

    fun getDraftPlanComponent(planId: Long): Single<ApiResponse>

    /**
     * Sends whole CourseSection objects rather than ids, unlike every other call here that takes a
     * list.
     */
    fun generateSchedule(
        semesterId: Long,
        courseSections: List<CourseSection>
    ): Single<ApiResponse>

    fun renamePlan(
        id: Long,
        title: String
    ): Single<ApiResponse>

    fun registerSchedule(sectionIds: List<Long>): Single<ApiResponse>

    fun deleteDraftPlan(planId: Long): Single<ApiResponse>

    /**
     * favoriteSchedule takes semester, course and section ids, while unfavoriteSchedule below
     * takes only section ids.
     */
    fun favoriteSchedule(
        semesterId: Long,
        courseIds: List<Long>,
        sectionIds: List<Long>
    ): Single<ApiResponse>

    fun saveDraftPlan(
        semesterId: Long,
        courseIds: List<Long>
    ): Single<ApiResponse>

    fun updateDraftPlan(
        planId: Long,
        courseIds: List<Long>
    ): Single<ApiResponse>

    fun unfavoriteSchedule(sectionIds: List<Long>): Single<ApiResponse>

    /**
     * Overloaded: a no-argument form and a form that takes a Long studentId.
     */
    fun getStudentRegistrationResult(): Single<ApiResponse>

    fun getStudentRegistrationResult(studentId: Long): Single<ApiResponse>

    fun getModifyPlanComponent(
        semesterId: Long,
        sectionIds: List<Long>
    ): Single<ApiResponse>

    fun checkExistSchedulePlan(
        semesterId: Long,
        courseIds: List<Long>
    ): Single<ApiResponse>

}
