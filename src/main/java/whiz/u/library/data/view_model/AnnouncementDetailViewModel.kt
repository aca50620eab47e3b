/*
 * Fetches one announcement by id from the repository and exposes it as LiveData, with a loading
 * flag that turns off on each result. Data and error go to separate outputs.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.Announcement
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.repository.impl.AnnouncementRepositoryImpl

class AnnouncementDetailViewModel(private val announcementRepository: AnnouncementRepositoryImpl) : ViewModel() {
    data class State(
        val announcementLoading: MutableLiveData<Boolean>
    )
    val state = State(MutableLiveData())
    val announcement: MutableLiveData<Announcement> = MutableLiveData()
    val announcementErrorResponse: MutableLiveData<ApiErrorResponse> = MutableLiveData()

    fun getAnnouncement(id: Long, isNetworkPreferred: Boolean) {
        state.announcementLoading.value = true
        /**
         * The id and network preference are passed unchanged to the repository, which decides
         * where the data comes from.
         */
        announcementRepository.getAnnouncement(id, isNetworkPreferred)
            .observeForever { dataWrapper ->
                state.announcementLoading.value = false
                // A null wrapper lands here and posts a null error.
                if (dataWrapper?.data != null) {
                    announcement.value = dataWrapper.data
                } else {
                    announcementErrorResponse.value = dataWrapper?.error
                }
            }
    }
}
