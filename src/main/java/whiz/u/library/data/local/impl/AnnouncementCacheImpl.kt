/*
 * Caches the list of announcement channels under one fixed key with an expiry of 600 in the
 * library's default unit, and returns null once that entry has expired or is absent.
 */
package whiz.u.library.data.local.impl

import st.lowlevel.storo.Storo

import whiz.u.library.data.entity.AnnouncementChannel
import whiz.u.library.data.local.AnnouncementCache

class AnnouncementCacheImpl : AnnouncementCache {
    private val announcementListCacheKey : String = "announcementListCacheKey"
    private val announcementExpirySecond : Long = 600

    override fun saveAnnouncement(channels: List<AnnouncementChannel>) {
        Storo.put(announcementListCacheKey, channels)
                .setExpiry(announcementExpirySecond)
                .execute()
    }

    override fun getTodayAnnouncement(): List<AnnouncementChannel>? {
        if (Storo.hasExpired(announcementListCacheKey).execute() ?: true) {
            return null
        }

        // Read as an array because the list's element type is erased at runtime; toList converts
        // it back.
        return Storo.get(announcementListCacheKey, Array<AnnouncementChannel>::class.java).execute()?.toList()
    }
}
