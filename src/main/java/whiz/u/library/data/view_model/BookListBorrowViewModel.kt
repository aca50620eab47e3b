/*
 * Loads books of one type through the book repository and republishes the outcome as LiveData for
 * a borrow list. getBorrowBooks raises the loading flag and clears viewRendering. Each repository
 * emission then lowers the flag, stores the whole wrapper, and sends either its data to
 * borrowBooks or its error to borrowBooksErrorResponse.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.Book
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.repository.impl.BookRepositoryImpl

class BookListBorrowViewModel(private val bookRepository: BookRepositoryImpl): ViewModel() {
    private val _state = State(MutableLiveData(), MutableLiveData())
    val state: State
        get() = _state

    private val _borrowBooks = MutableLiveData<List<Book>>()
    val borrowBooks: MutableLiveData<List<Book>>
        get() = _borrowBooks

    private val _borrowBooksErrorResponse = MutableLiveData<ApiResponseX>()
    val borrowBooksErrorResponse: MutableLiveData<ApiResponseX>
        get() = _borrowBooksErrorResponse

    fun getBorrowBooks(isNetworkPreferred: Boolean, type: String) {
        _state.borrowBooksLoading.value = true
        _state.viewRendering.value = null
        bookRepository.getBooks(isNetworkPreferred, type).observeForever {
            _state.borrowBooksLoading.value = false
            _state.viewRendering.value = it
            // A wrapper with null data, such as an error result, goes to the error LiveData, and
            // borrowBooks keeps its last list.
            if(it?.data != null) {
                _borrowBooks.value = it.data
            } else {
                _borrowBooksErrorResponse.value = it.error
            }
        }
    }

    data class State(val viewRendering: MutableLiveData<DataWrapperX<Any?>>, val borrowBooksLoading: MutableLiveData<Boolean>)

}
