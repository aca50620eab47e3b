/*
 * Wraps a swipe-to-refresh list of books to be returned. Call init first: it wires the refresh
 * gesture to the caller's loader and attaches an adapter that reads localBookList. Later,
 * renderData replaces that list's contents and redraws, and setSwipeRefreshLayout shows or hides
 * the loading spinner.
 */
package whiz.u.library.widget.book_list.return_book

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import whiz.u.library.R
import whiz.u.library.data.entity.Book
import whiz.u.library.extension.inflate

class BookListReturnView : ConstraintLayout {
    /**
     * This same list instance is given to the adapter, so renderData must change it in place
     * rather than assign a new list.
     */
    private val localBookList: MutableList<Book> = mutableListOf()


    constructor(context: Context) : super(context) { inflate(R.layout.view_book_list_return) }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_book_list_return)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_book_list_return)
    }

    /**
     * Before this runs the RecyclerView has no adapter, so renderData only fills localBookList and
     * redraws nothing.
     */
    fun init(onLoadingBook: () -> Unit) {
        findViewById<SwipeRefreshLayout>(R.id.srlReturnBook)
                .setOnRefreshListener { onLoadingBook() }
        findViewById<RecyclerView>(R.id.rvReturnBook).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = BookListReturnAdapter(context, localBookList)
        }
    }

    fun renderData(books: List<Book>) {
        // Clearing first means the rows show exactly the given books, with no leftovers from the
        // previous load.
        localBookList.clear()
        localBookList.addAll(books)
        findViewById<RecyclerView>(R.id.rvReturnBook).apply {
            adapter?.notifyDataSetChanged()
        }
    }

    fun setSwipeRefreshLayout(isLoading: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.srlReturnBook).apply {
            // Pass false once loading ends; otherwise the refresh spinner stays visible.
            isRefreshing = isLoading
        }
    }

}
