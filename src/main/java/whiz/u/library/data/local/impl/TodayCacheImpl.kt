/*
 * Stores each day's timeline in Storo for one day and reads it back only while Storo reports the
 * key as unexpired.
 */
package whiz.u.library.data.local.impl

import java.util.concurrent.TimeUnit

import st.lowlevel.storo.Storo

import whiz.u.library.data.entity.TimelineResponse
import whiz.u.library.data.local.TodayCache

/**
 * One timeline per day, e.g. the timeline of "2020-05-01" is stored under
 * "Timeline2020-05-01". The key carries no user id, so entries are shared on the device.
 */
class TodayCacheImpl : TodayCache {
    private val timelineKey = "Timeline"
    /**
     * The entry expires one day after it is saved, so a timeline saved at 10:00 is a miss after
     * 10:00 the next day.
     */
    private val timelineExpiryDays: Long = 1

    override fun saveTimeline(timelineResponse: TimelineResponse, day: String) {
        Storo.put(timelineKey + day, timelineResponse)
                .setExpiry(timelineExpiryDays, TimeUnit.DAYS)
                .execute()
    }

    override fun getTimeline(day: String): TimelineResponse? {
        // Expired, missing or unknown status all read as a miss.
        if (Storo.hasExpired(timelineKey + day).execute() ?: true) {
            return null
        }

        // Only reached when hasExpired answered false.
        return Storo.get(timelineKey + day, TimelineResponse::class.java).execute()
    }
}
