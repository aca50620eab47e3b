/*
 * Shows a fixed list of books in a RecyclerView. Each row is a full-width, content-height
 * BookListItemView, filled from the list by position. The row count always matches the list's
 * current size.
 */
package whiz.u.library.widget.book_list.return_book

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.Book
import whiz.u.library.widget.book_list.BookListItemView

class BookListReturnAdapter(private val context: Context,
                            private val books: List<Book>
) : RecyclerView.Adapter<BookListReturnAdapter.ViewHolder>() {
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * Layout params are set in code because the item view is built directly rather than
         * inflated into the parent.
         */
        val view = BookListItemView(context).apply { layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT) }

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // If the position is outside the list, getOrNull returns null and the row is left as it
        // was last bound.
        books.getOrNull(position)?.let {
            (holder.itemView as? BookListItemView)?.init(it) { }
        }
    }

    override fun getItemCount(): Int {
        return books.size
    }
}
