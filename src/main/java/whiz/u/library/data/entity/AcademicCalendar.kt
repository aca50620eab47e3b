/*
 * Gson-mapped model of one month of an academic calendar: its semester label, year, month and
 * events, read through a null-safe accessor.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class AcademicCalendar(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("semester")
    val semester: String = "",
    @SerializedName("year")
    val year: Int = 0,
    @SerializedName("month")
    val month: Int = 0,
    @SerializedName("events")
    private val _events: List<AcademicCalendarEvent>? = listOf(),
) {
    /**
     * Returns an empty list when Gson has written null into _events from the JSON, so callers
     * never have to null-check.
     */
    val events: List<AcademicCalendarEvent>
        get() = _events ?: listOf()
}
