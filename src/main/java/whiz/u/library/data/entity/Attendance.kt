/*
 * Gson model of a class's attendance summary. The percentages are used as sent, and the class list
 * is read through a getter that never returns null.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * Attendance of a class: the checked classes and the share of present, late and absent checks in
 * percent (0 to 100).
 */
data class Attendance(
    @SerializedName("presentPercent")
    val presentPercent: Double = 0.0,
    @SerializedName("latePercent")
    val latePercent: Double = 0.0,
    @SerializedName("absentPercent")
    val absentPercent: Double = 0.0,
    @SerializedName("classes")
    private val _classes: List<AttendanceClass>? = emptyList()
) {
    /**
     * An explicit "classes": null in the JSON is written by Gson into _classes despite the
     * default; this getter turns it into an empty list.
     */
    val classes: List<AttendanceClass>
        get() = _classes ?: emptyList()
}
