/*
 * Asks the repository for today's announcements and passes each result on through LiveData. A
 * State holder carries the raw wrapper and a loading flag, while successful channel lists and
 * errors go to two separate fields.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import whiz.u.library.data.entity.AnnouncementChannel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.repository.impl.AnnouncementRepositoryImpl

class AnnouncementListViewModel(private val announcementListRepository: AnnouncementRepositoryImpl):
    ViewModel() {
    data class State(
        val viewRendering: MutableLiveData<DataWrapper<Any>>,
        val announcementListLoading: MutableLiveData<Boolean>
    )
    val state = State(
        MutableLiveData(),
        MutableLiveData()
    )
    val announcementListResponse = MutableLiveData<List<AnnouncementChannel>>()
    val announcementListErrorResponse = MutableLiveData<ApiErrorResponse>()

    fun getAnnouncement(isCachePreferred: Boolean) {
        /**
         * Clearing the wrapper first means observers see null until the repository emits, so an
         * earlier result is not left on screen during the reload.
         */
        state.viewRendering.value = null
        state.announcementListLoading.value = true
        /**
         * Each emission updates both state fields and then sets exactly one of the two response
         * fields.
         */
        announcementListRepository.getTodayAnnouncement(isCachePreferred).observeForever {
            state.viewRendering.value = it
            state.announcementListLoading.value = false
            val result = it?.data
            // A null wrapper and a wrapper with null data both end up here; in the first case the
            // error field receives null through the safe call.
            if(result!=null) {
                announcementListResponse.value = result
            } else {
                announcementListErrorResponse.value = it?.error
            }
        }
    }
}
