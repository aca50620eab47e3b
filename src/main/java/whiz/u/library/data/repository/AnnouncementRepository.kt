/*
 * Declares announcement reads. Today's announcements come grouped as AnnouncementChannel items,
 * while a single Announcement is fetched by its Long id.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.Announcement
import whiz.u.library.data.entity.AnnouncementChannel
import whiz.u.library.data.entity.DataWrapper

interface AnnouncementRepository {
    fun getTodayAnnouncement(isNetworkPreferred: Boolean): LiveData<DataWrapper<List<AnnouncementChannel>>>
    fun getAnnouncement(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<Announcement>>
}
