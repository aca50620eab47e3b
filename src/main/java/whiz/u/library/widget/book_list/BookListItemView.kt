/*
 * Fills one book row from a `Book`, and the look of the row depends on whether the book has been
 * returned. A book with a null `returnedAt` is still borrowed: it shows its due date, red when
 * `isOverdue` is true and the normal colour otherwise, and a visible renew button that passes the
 * same `Book` back to the caller. A returned book shows its return date in green and hides the
 * button. Rows are reused by a list adapter, so every branch sets the text, colour and visibility
 * again rather than relying on earlier state.
 */
package whiz.u.library.widget.book_list

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.Book
import whiz.u.library.extension.getButtonResource
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showBookImage
import whiz.u.library.widget.general.USparkTextView

internal class BookListItemView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_book_list_item)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_book_list_item)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_book_list_item)
    }

    private val expiredColor = AppColor.Accents.Red().v600
    /**
     * This is a `var` because `init` replaces it on every call. The initializer is only the value
     * used before the first `init`, and it matches the light-mode choice.
     */
    private var unExpiredColor = AppColor.FontSecondary().v300
    private val returnColor = AppColor.Accents.Green().v600
    private val primaryColor = AppColor.Primary().v500

    fun init(book: Book, onRenewBookClicked: (Book) -> Unit) {

        // The check is re-read on each bind, so a reused row picks up the current dark-mode
        // setting instead of the one in force when the view was built.
        unExpiredColor =
            if (USparkLibrary.isDarkModeEnabled) {
                AppColor.FontThird().v500
            } else {
                AppColor.FontSecondary().v300
            }

        findViewById<ImageView>(R.id.ivBook).showBookImage(book.imageUrl)
        findViewById<USparkTextView>(R.id.tvBookTitle).text = book.title
        findViewById<USparkTextView>(R.id.tvBorrowDate).apply {
            setTextColor(unExpiredColor)
            text = resources.getString(R.string.library_book_list_date_borrow, book.borrowedAt)
        }
        if (book.returnedAt == null) {
            findViewById<USparkTextView>(R.id.tvReturnDate).apply {
                text =
                    if (book.isOverdue) {
                        setTextColor(expiredColor)
                        resources.getString(R.string.library_book_list_due_date, book.dueDate)
                    } else {
                        setTextColor(unExpiredColor)
                        resources.getString(R.string.library_book_list_due_date, book.dueDate)
                    }
            }

            // The button is set `VISIBLE` here because the same view may earlier have been bound
            // to a returned book, which made it invisible.
            findViewById<USparkTextView>(R.id.tvBook).apply {
                visibility = VISIBLE
                background = R.drawable.bg_book_list_borrow_book.getButtonResource(context, primaryColor)
                setOnClickListener { onRenewBookClicked(book) }
            }
        } else {
            findViewById<USparkTextView>(R.id.tvReturnDate).apply {
                setTextColor(returnColor)
                text =
                    resources.getString(
                        R.string.library_book_list_return_date_return,
                        book.returnedAt
                    )
            }

            // `INVISIBLE` keeps the button's space in the layout, so returned and borrowed rows
            // keep the same shape.
            findViewById<USparkTextView>(R.id.tvBook).visibility = INVISIBLE
        }
    }
}
