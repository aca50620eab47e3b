/*
 * Declares announcement calls; the list call pages by an Int page number and also takes a channel
 * and an expiry flag.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse

interface AnnouncementApi {

    fun getTodayAnnouncement(): Single<ApiResponse>

    fun list(channel: String, page: Int, isExpired: Boolean): Single<ApiResponse>

    fun getAnnouncement(id: Long): Single<ApiResponse>
}
