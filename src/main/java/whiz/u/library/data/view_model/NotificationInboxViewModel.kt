/*
 * Loads pages of notification inbox entries through the repository and republishes each result
 * into a loading flag, the raw wrapper, and separate success and error LiveData. A second method
 * turns a list of notifications into adapter rows, putting a date title row before each run of
 * entries that share a date as judged by differDay. The two parts share no state, so the caller
 * passes fetched items from notifications into the row builder itself.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import java.util.Calendar
import java.util.Date
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.NotificationItem
import whiz.u.library.data.entity.Notifications
import whiz.u.library.data.repository.impl.NotificationInboxRepositoryImpl
import whiz.u.library.extension.differDay
import whiz.u.library.extension.toNotificationTitleTime
import whiz.u.library.widget.notification_inbox.NotificationInboxAdapter

class NotificationInboxViewModel(private val notificationInboxRepository: NotificationInboxRepositoryImpl) : ViewModel() {

    val state: NotificationInboxViewModel.State = NotificationInboxViewModel.State(
            MutableLiveData(),
            MutableLiveData()
    )
    data class State(
        // progress bar
        val notificationInboxLoading: MutableLiveData<Boolean>,
        val viewRenderingX: MutableLiveData<DataWrapperX<Any>>
    )

    fun listNotificationInbox(notificationListId: Long, isNetworkPrefered: Boolean, indexPaging: Int) {
        state.notificationInboxLoading.value = true
        // Clears the previous wrapper so observers see a reset before the new page arrives.
        state.viewRenderingX.value = null
        // LiveData
        val notificationInbox = notificationInboxRepository.listNotificationInboxes(notificationListId, isNetworkPrefered, indexPaging)
        notificationInbox.observeForever(object : Observer<DataWrapperX<Notifications>> {
            override fun onChanged(x: DataWrapperX<Notifications>?) {
                state.notificationInboxLoading.value = false
                // Forwards the whole wrapper, error or data, to the UI before it is split into the
                // success and error fields below.
                state.viewRenderingX.value = x

                if (x?.data != null) {
                    notifications.value = x.data
                } else {
                    notificationErrorResponse.value = x?.error
                }
            }

        })

    }

    /**
     * Sorts newest first, groups by day distance from now, and emits rows in that order. groupBy
     * keeps first-seen order, so the groups stay newest first. For items A, B and C, where
     * differDay(A, B) is 0 and differDay(A, C) is not, the result is title(A), A, B, title(C), C.
     * Empty input gives an empty list.
     */
    fun getListNotificationInbox(notificationInboxes: List<NotificationItem>): List<NotificationInboxAdapter.Item> {
        val notificationInboxItems: ArrayList<NotificationInboxAdapter.Item>  = arrayListOf()
        var lastNotificationInboxDate: Date? = null
        val currentDate = Calendar.getInstance().time

        // The values returned by map are discarded, and rows are collected only by appending to
        // notificationInboxItems.
        notificationInboxes.sortedByDescending { it.createdAt }
            .groupBy {
                differDay(currentDate, it.createdAt)
            }.map {
                it.value.map {
                    // Title 날짜 구분자
                    if (lastNotificationInboxDate == null || differDay(lastNotificationInboxDate!!, it.createdAt) != 0) {
                        lastNotificationInboxDate = it.createdAt
                        notificationInboxItems +=
                                NotificationInboxAdapter.Item(it.createdAt.toNotificationTitleTime())
                    }
                    // Each notification becomes a row with no title, placed after any title row
                    // added for it.
                    notificationInboxItems += NotificationInboxAdapter.Item(null, it)
                }
            }

        return notificationInboxItems
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    /*                                        Data Source                                            */
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    val notifications = MutableLiveData<Notifications>() // 반환 타입: Notifications
    val notificationErrorResponse = MutableLiveData<ApiResponseX>()

}
