/*
 * Adapts a list of `Book` to `RecyclerView` rows, each one a `BookListItemView` built in code. It
 * keeps the list reference it is given and reads it on every bind and count. Changes made to that
 * list by its owner show up once the owner notifies the adapter.
 */
package whiz.u.library.widget.book_list.borrow

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import whiz.u.library.data.entity.Book
import whiz.u.library.widget.book_list.BookListItemView

internal class BookListBorrowAdapter(
    private val context: Context,
    private val books: MutableList<Book>,
    private val onRenewBookClicked: (Book) -> Unit
) : RecyclerView.Adapter<BookListBorrowAdapter.ViewHolder>() {

    internal class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * Rows are built without a parent inflater, so layout params are set by hand: full width, and
     * height sized to the row's content.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        BookListItemView(context).apply {
            layoutParams =
                RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
        }.let {
            ViewHolder(it)
        }

    /**
     * If `position` is past the end of the list, `getOrNull` returns null and the row is left with
     * whatever it showed before. A view that is not a `BookListItemView` is skipped the same way.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int): Unit =
        holder.itemView.let { itemView ->
            books.getOrNull(position)?.let { book ->
                (itemView as? BookListItemView)?.init(book, onRenewBookClicked)
            }
        }

    override fun getItemCount(): Int = books.size
}
