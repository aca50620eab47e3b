/*
 * Sets up the top of the book list screen: a segmented tab bar, a scanner button and a subtitle
 * line. Every constructor inflates the same layout, so `init` and `setScreenSubTitle` can find
 * their child views by id whichever constructor the framework uses. `init` wires the tab and
 * scanner callbacks, and `setScreenSubTitle` hands the given wrapper to the subtitle text view.
 */
package whiz.u.library.widget.book_list

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.extension.getButtonResource
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.showViewStateX
import whiz.u.library.widget.general.SegmentTabView
import whiz.u.library.widget.general.USparkTextView

internal class BookListActivityView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_book_list_activity)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_book_list_activity)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_book_list_activity)
    }

    private val primaryColor = AppColor.Primary().v500

    /**
     * With a single title the tab bar is hidden and `onTabClicked` is never registered. The inner
     * `init` call resolves to `SegmentTabView.init`, because the `with` receiver is the innermost
     * scope.
     */
    fun init(tabTitles: Array<String>, onScannerClicked: () -> Unit, onTabClicked: (Int) -> Unit) =
        with(findViewById<SegmentTabView>(R.id.vSegmentBook)) {
            if (tabTitles.size == 1) visibility = GONE else init(tabTitles, onTabClicked)

            // The qualified `this@BookListActivityView` is needed here. A plain `findViewById`
            // would search only inside the `SegmentTabView` receiver, where the scanner icon does
            // not live.
            with(this@BookListActivityView.findViewById<ImageView>(R.id.ivScanner)) {
                setOnClickListener { onScannerClicked() }
                show(R.drawable.ic_scanner)
                // `primaryColor` is already set at this point, because property initializers run
                // before each secondary constructor's body.
                background = R.drawable.bg_book_list_scanner.getButtonResource(context, primaryColor)
            }
        }

    fun setScreenSubTitle(dataWrapper: DataWrapperX<out Any>?) =
        findViewById<USparkTextView>(R.id.tvLatestUpdated).showViewStateX(dataWrapper)
}
