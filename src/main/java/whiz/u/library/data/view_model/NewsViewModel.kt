/*
 * Loads one news item's detail through the repository and republishes the result into LiveData
 * that the UI watches. A loading flag is raised before the request and lowered on each emission.
 * Each emission then fills either the detail field or the error field.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.NewsDetail
import whiz.u.library.data.repository.impl.NewsRepositoryImpl

class NewsViewModel(private val newsRepository: NewsRepositoryImpl) : ViewModel() {

    // State
    val state: NewsViewModel.State = NewsViewModel.State(
        MutableLiveData(),
        MutableLiveData()
    )
    data class State(
        val viewRendering: MutableLiveData<DataWrapperX<Any>>,
        // progress bar
        val newsLoading: MutableLiveData<Boolean>
    )

    /**
     * 뉴스 상세 정보를 불러옵니다.
     */
    fun getNewsDetail(id: String, isNetworkPreferred: Boolean) {
        // Assigning value is LiveData's main-thread setter, so this method must be called on the
        // main thread.
        state.newsLoading.value = true
        // LiveData
        val newsDetail = newsRepository.getNewsDetail(id, isNetworkPreferred)
        // Each call adds another observer to the LiveData returned for that call. Each of its
        // later emissions runs this callback.
        newsDetail.observeForever(object : Observer<DataWrapperX<NewsDetail>> {
            override fun onChanged(x: DataWrapperX<NewsDetail>) {
                state.newsLoading.value = false

                // A wrapper with null data counts as failure, and its error, which may itself be
                // null, is published instead.
                if (x.data != null) {
                    newsDetailResponse.value = x.data

                } else {
                    newsDetailErrorResponse.value = x?.error
                }
            }

        })

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    /*                                        Data Source                                            */
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    // News Detail
    val newsDetailResponse = MutableLiveData<NewsDetail>() // 반환 타입: NewsDetail
    val newsDetailErrorResponse = MutableLiveData<ApiResponseX>()

}
