/*
 * Follows the same flow as the borrow list, for a return list. It fetches books of one type
 * through the book repository and exposes the loading state, the raw result wrapper, the list and
 * any error as LiveData. getReturnBooks sets loading to true and viewRendering to null before the
 * request, and every emission resets loading and routes the wrapper.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.Book
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.repository.impl.BookRepositoryImpl

class BookListReturnViewModel(private val bookRepository: BookRepositoryImpl): ViewModel() {
    private val _state = State(MutableLiveData(), MutableLiveData())
    val state: State
        get() = _state

    private val _returnBooks = MutableLiveData<List<Book>>()
    val returnBooks: MutableLiveData<List<Book>>
        get() = _returnBooks

    private val _returnBooksErrorResponse = MutableLiveData<ApiResponseX>()
    val returnBooksErrorResponse: MutableLiveData<ApiResponseX>
        get() = _returnBooksErrorResponse

    fun getReturnBooks(isNetworkPreferred: Boolean, type: String) {
        _state.returnBooksLoading.value = true
        // Cleared first so observers of viewRendering can tell a pending request from the previous
        // result.
        _state.viewRendering.value = null
        bookRepository.getBooks(isNetworkPreferred, type).observeForever {
            _state.returnBooksLoading.value = false
            _state.viewRendering.value = it
            if(it.data != null) {
                _returnBooks.value = it.data
            } else {
                _returnBooksErrorResponse.value = it.error
            }
        }
    }

    data class State(val viewRendering: MutableLiveData<DataWrapperX<Any?>>, val returnBooksLoading: MutableLiveData<Boolean>)

}
