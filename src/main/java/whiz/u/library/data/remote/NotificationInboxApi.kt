/*
 * Declares one call that pages notifications by an Int index and delivers ApiResponseX.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponseX

interface NotificationInboxApi {
    fun listNotifications(indexPaging: Int): Single<ApiResponseX>
}
