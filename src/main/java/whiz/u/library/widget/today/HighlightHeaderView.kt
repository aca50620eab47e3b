/*
 * Inflates the highlight section header layout and fills it from a HighlightHeader, showing the
 * "see more" label and arrow only for announcement and event sections. Every constructor inflates
 * the same layout, so init can look up its children by id right after construction.
 */
package whiz.u.library.widget.today

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.data.entity.HighlightHeader
import whiz.u.library.data.enumeration.HighlightType
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.widget.general.USparkTextView

class HighlightHeaderView : ConstraintLayout {
    constructor(context: Context) : super(context) { inflate(R.layout.view_highlight_header) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_highlight_header)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_highlight_header)
    }

    /**
     * Both branches set visibility explicitly, so when a reused view is bound again, the previous
     * header's state does not carry over.
     */
    fun init(header: HighlightHeader){
        findViewById<USparkTextView>(R.id.tvTitle).text = header.title
        findViewById<ImageView>(R.id.ivMore).show(R.drawable.ic_arrow_right)

        if (header.type != HighlightType.ANNOUNCEMENT.type && header.type != HighlightType.EVENT.type){
            hideSeeMore()
        }else{
            showSeeMore()
        }
    }

    private fun hideSeeMore(){
        findViewById<USparkTextView>(R.id.tvSeeMore).visibility = View.GONE
        findViewById<ImageView>(R.id.ivMore).visibility = View.GONE
    }

    private fun showSeeMore(){
        findViewById<USparkTextView>(R.id.tvSeeMore).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivMore).visibility = View.VISIBLE
    }
}
