/*
 * Gson reads a whole day of the Today screen into this class. Each list sits in a private nullable
 * backing field, because Gson writes a JSON null into the field as null, and a public getter of
 * the same name turns that null into an empty list. classSchedule is the one section left
 * nullable. The object is stored whole in the day cache and read back as the same class.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * One day of the v3 timeline ("v3/Timelines?date="), cached per day by TodayCache: the air quality
 * and weather shown on the Today header (aqi with its colour as "#RRGGBB"), the rotating
 * university event lines, the day's classes and online classes, the running exams, calendar
 * events, announcements and news. Lists are never null; classSchedule is null on a day without
 * classes.
 */
data class TimelineResponse(
    // The day that this timeline is for, as "yyyy-MM-dd"; the cache keeps it under this key
    @SerializedName("day")
    val day: String = "",
    @SerializedName("aqiIconUrl")
    val aqiIconUrl: String = "",
    @SerializedName("weatherIconUrl")
    val weatherIconUrl: String = "",
    @SerializedName("backgroundImageUrl")
    val backgroundImageUrl: String = "",
    @SerializedName("aqi")
    val aqi: Int = 0,
    @SerializedName("color")
    val color: String = "",
    @SerializedName("universityEvents")
    private val _universityEvents: List<String>? = emptyList(),
    @SerializedName("classSchedule")
    val classSchedule: EnrollmentSemester? = null,
    @SerializedName("onlineClasses")
    private val _onlineClasses: List<OnlineClass>? = emptyList(),
    @SerializedName("examinations")
    private val _examinations: List<ExaminationDetail>? = emptyList(),
    // Whether the running exams are the midterm (else the final)
    @SerializedName("isMidterm")
    val isMidterm: Boolean = false,
    @SerializedName("examinationRemark")
    val examinationRemark: String = "",
    @SerializedName("academicCalendarEvents")
    private val _academicCalendarEvents: List<AcademicCalendarEvent>? = emptyList(),
    @SerializedName("announcementChannels")
    private val _announcementChannels: List<AnnouncementChannel>? = emptyList(),
    @SerializedName("news")
    private val _news: List<News>? = emptyList()
) {
    /**
     * Null-safe event lines; a day without any gives an empty list.
     */
    val universityEvents: List<String>
        get() = _universityEvents ?: emptyList()

    /**
     * Null-safe list of the day's online sessions.
     */
    val onlineClasses: List<OnlineClass>
        get() = _onlineClasses ?: emptyList()

    /**
     * Null-safe list of running exams; isMidterm tells which round they belong to.
     */
    val examinations: List<ExaminationDetail>
        get() = _examinations ?: emptyList()

    /**
     * Null-safe list of the day's calendar events.
     */
    val academicCalendarEvents: List<AcademicCalendarEvent>
        get() = _academicCalendarEvents ?: emptyList()

    /**
     * Null-safe list of announcement channels.
     */
    val announcementChannels: List<AnnouncementChannel>
        get() = _announcementChannels ?: emptyList()

    /**
     * Null-safe list of news categories for the day.
     */
    val news: List<News>
        get() = _news ?: emptyList()
}
