/*
 * Displays one section header row in the advisee list and inflates its layout in each constructor.
 */
package whiz.u.library.widget.advisee.list

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import kotlinx.android.synthetic.main.view_advisee_list_header.view.*

import whiz.u.library.R
import whiz.u.library.extension.inflate

class AdviseeListHeader : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_advisee_list_header)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_advisee_list_header)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_advisee_list_header)
    }

    /**
     * The adapter calls this for rows with a non-null header; when a recycled view is rebound, its
     * old text is replaced.
     */
    fun init(header: String) {
        tvBatch.text = header
    }

}
