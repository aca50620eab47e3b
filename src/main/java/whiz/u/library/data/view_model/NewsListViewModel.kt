/*
 * Loads one page of news for a level and republishes the result. The raw wrapper goes to
 * viewRendering, and its data or error goes to the split fields.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.NewsList
import whiz.u.library.data.repository.impl.NewsRepositoryImpl

class NewsListViewModel(private val newsRepository: NewsRepositoryImpl) : ViewModel(){
    val state = State(viewRendering = MutableLiveData(), newsLoading = MutableLiveData())

    val newsResponse: MutableLiveData<NewsList> = MutableLiveData()
    val newsErrorResponse: MutableLiveData<ApiResponseX> = MutableLiveData()


    fun getNewsList(level: String, page: Int) {
        // Clearing viewRendering first means the view sees null while a new page loads, instead of
        // the previous page's wrapper.
        state.viewRendering.value = null
        state.newsLoading.value = true
        newsRepository.getNewsList(
                level,
                page

        ).observeForever {
            // The whole wrapper is posted before it is split, so a view bound here can read both
            // data and error from it.
            state.viewRendering.value = it
            state.newsLoading.value = false
            val data = it.data
            if (data != null) {
                newsResponse.value = data
            }else{
                newsErrorResponse.value = it?.error
            }
        }
    }

    data class State(val viewRendering: MutableLiveData<DataWrapperX<Any>> , val newsLoading: MutableLiveData<Boolean> )
}
