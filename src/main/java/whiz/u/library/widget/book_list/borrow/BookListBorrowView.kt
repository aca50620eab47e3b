/*
 * Shows the borrowed-books list inside a pull-to-refresh container. `init` attaches a
 * `BookListBorrowAdapter` that shares `localBookList`. `renderData` then replaces that list's
 * contents in place and notifies the adapter. A pull gesture only calls `onLoadingBook`, so the
 * caller must call `setSwipeRefreshLayout(false)` to stop the spinner.
 */
package whiz.u.library.widget.book_list.borrow

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import whiz.u.library.R
import whiz.u.library.data.entity.Book
import whiz.u.library.extension.inflate

internal class BookListBorrowView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_book_list_borrow)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_book_list_borrow)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_book_list_borrow)
    }

    /**
     * The adapter holds this exact list instance, so it must be changed in place and never
     * reassigned.
     */
    private val localBookList = mutableListOf<Book>()

    /**
     * Inside this `with`, a plain `context` refers to the refresh layout's context, and the
     * qualified `findViewById` searches this whole view.
     */
    fun init(onRenewBookClicked: (Book) -> Unit, onLoadingBook: () -> Unit) = with(findViewById<SwipeRefreshLayout>(R.id.srlBorrowBook)) {
        setOnRefreshListener { onLoadingBook() }
        with(this@BookListBorrowView.findViewById<RecyclerView>(R.id.rvBorrowBook)) {
            layoutManager = LinearLayoutManager(context)
            adapter = BookListBorrowAdapter(context, localBookList, onRenewBookClicked)
        }
    }

    /**
     * The contents are copied, so the caller's list is not kept. If `renderData` runs before
     * `init`, `adapter` is null and nothing is notified, but the data is still shown once `init`
     * attaches an adapter over the same list. An empty `books` clears the rows.
     */
    fun renderData(books: MutableList<Book>): Unit = with(localBookList) {
        clear()
        addAll(books)
        findViewById<RecyclerView>(R.id.rvBorrowBook).adapter?.notifyDataSetChanged()
    }

    fun setSwipeRefreshLayout(isLoading: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.srlBorrowBook).isRefreshing = isLoading
    }
}
