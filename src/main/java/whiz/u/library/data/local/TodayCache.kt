/*
 * Saves and reads a timeline response keyed by a day string.
 */
package whiz.u.library.data.local

import whiz.u.library.data.entity.TimelineResponse

interface TodayCache {
    fun saveTimeline(timelineResponse: TimelineResponse, day: String)
    fun getTimeline(day: String): TimelineResponse?
}
