/*
 * Gson can set these lists to null from JSON. The public getters turn null into empty lists, so
 * callers never see null.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class GeneratedScheduleResponse(
    @SerializedName("courses")
    private val _courses: List<Course>? = emptyList(),
    @SerializedName("schedules")
    private val _schedules: List<PlannedSchedule>? = emptyList()
) {

    val courses get() = _courses.orEmpty()

    val schedules get() = _schedules.orEmpty()
}
