/*
 * Holds display constants that the library's widgets read directly. The empty-value texts, the
 * default colour and the checking time are fixed vals. The two hour scales are vars that can be
 * swapped at run time, so a widget that keeps its own reference to an array will not see a later
 * replacement.
 */
package whiz.u.library

/**
 * UI constants shared by the library's widgets: the placeholder texts an empty value is shown
 * with, the default course colour of the schedules and the hour labels of the schedule grids.
 */
object USparkUI {

    /**
     * What localize shows for a blank value, per language; a value equal to one of these counts as
     * "no data" (isNullOrBlankOrDefaultText, isDefaultValueContained).
     */
    val defaultEmptyValueEn = "N/A"
    /**
     * All three languages use the same text, so checking a value against any one of them gives the
     * same answer.
     */
    val defaultEmptyValueTh = "N/A"
    val defaultEmptyValueCn = "N/A"

    /**
     * Colour of a course without its own colour code, and of the slots that are not highlighted in
     * a schedule; read with String.toColor, so it must be a "#RRGGBB" value.
     */
    val defaultScheduleColor = "#BDBDBD"

    /**
     * A schedule whose first class starts before this "HH:mm" time uses [scheduleTimeEarly] as its
     * time scale, any other schedule [scheduleTimeNormal].
     */
    val scheduleCheckingTime = "08:00"

    /**
     * Hour labels ("HH:mm") of the schedule grids. USparkLibrary.initClassScheduleTime replaces
     * both with the university's own scale.
     */
    var scheduleTimeNormal: Array<String> = arrayOf(
        "08:00", "10:00", "12:00", "14:00", "16:00", "18:00", "20:00"
    )
    /**
     * Starts two hours before scheduleTimeNormal and has one more label, with both scales stepping
     * by two hours. A schedule whose first class is at 07:00 is before "08:00", so it uses this
     * scale and the class falls between the first two labels.
     */
    var scheduleTimeEarly: Array<String> = arrayOf(
        "06:00", "08:00", "10:00", "12:00", "14:00", "16:00", "18:00", "20:00"
    )
}
