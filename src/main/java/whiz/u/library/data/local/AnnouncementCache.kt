/*
 * Saves announcement channels and reads back a nullable list named for today.
 */
package whiz.u.library.data.local

import whiz.u.library.data.entity.AnnouncementChannel

interface AnnouncementCache {

    fun getTodayAnnouncement(): List<AnnouncementChannel>?
    fun saveAnnouncement(channels: List<AnnouncementChannel>)
}
