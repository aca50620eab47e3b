/*
 * Declares the course-planning workflow: reading registration results and plan components,
 * generating schedules from chosen course sections, keeping draft plans, favoriting or
 * unfavoriting section sets, and registering sections. Drafts are addressed by semesterId and
 * courseIds when saved or checked, and by planId when read, updated or deleted. Every result is
 * LiveData wrapped in DataWrapper.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.ApiGeneralResponse
import whiz.u.library.data.entity.CourseSection
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.GeneratedScheduleResponse
import whiz.u.library.data.entity.Plan
import whiz.u.library.data.entity.PlanComponent
import whiz.u.library.data.entity.PlanWithDraftPlan
import whiz.u.library.data.entity.PlannedCourse
import whiz.u.library.data.entity.Section

interface PlannerRepository {
    /**
     * Overloaded with the next declaration: the call without studentId and the call with a Long
     * studentId are told apart only by their parameter lists.
     */
    fun getRegistrationResult(isNetworkPreferred: Boolean): LiveData<DataWrapper<EnrollmentSemester>>
    fun getRegistrationResult(studentId: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<EnrollmentSemester>>
    fun getPlanComponent(semesterId: Long): LiveData<DataWrapper<PlanComponent>>
    /**
     * courseSections is a non-null List, and the result is a GeneratedScheduleResponse rather than
     * a list of Section.
     */
    fun generateSchedule(semesterId: Long, courseSections: List<CourseSection>): LiveData<DataWrapper<GeneratedScheduleResponse>>
    fun listPlannedSections(planId: Long): LiveData<DataWrapper<List<Section>>>
    fun registerSchedule(sectionIds: List<Long>): LiveData<DataWrapper<ApiGeneralResponse>>
    /**
     * Takes courseIds and sectionIds as separate lists, while unfavoriteSchedule needs only
     * sectionIds.
     */
    fun favoriteSchedule(semesterId: Long, courseIds: List<Long>, sectionIds: List<Long>): LiveData<DataWrapper<String>>
    fun listPlansWithDraftPlans(semesterId: Long): LiveData<DataWrapper<PlanWithDraftPlan>>
    fun renamePlan(id: Long, title: String): LiveData<DataWrapper<String>>
    fun unfavoriteSchedule(sectionIds: List<Long>): LiveData<DataWrapper<String>>
    fun listPlans(semesterId: Long): LiveData<DataWrapper<List<Plan>>>
    /**
     * listPlannedSections selects sections by planId, whereas this call selects them by semesterId
     * and a courseIds list.
     */
    fun listLocalPlannedSections(semesterId: Long, courseIds: List<Long>): LiveData<DataWrapper<List<Section>>>
    fun saveDraftPlan(semesterId: Long, courseIds: List<Long>): LiveData<DataWrapper<String>>
    fun getDraftPlanComponent(planId: Long): LiveData<DataWrapper<PlanComponent>>
    fun updateDraftPlan(planId: Long, courseIds: List<Long>): LiveData<DataWrapper<String>>
    fun getPlannedCourse(semesterId: Long, courseId: Long): LiveData<DataWrapper<PlannedCourse>>
    /**
     * Answers with a Boolean for the same semesterId and courseIds pair that saveDraftPlan takes.
     */
    fun checkExistSchedulePlan(semesterId: Long, courseIds: List<Long>): LiveData<DataWrapper<Boolean>>
    fun deleteDraftPlan(planId: Long): LiveData<DataWrapper<String>>
    fun getModifyPlanComponent(semesterId: Long, sectionIds: List<Long>): LiveData<DataWrapper<PlanComponent>>
}
