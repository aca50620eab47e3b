/*
 * Shows one section title in the directory list: every constructor inflates the header layout, and
 * init writes the given text into tvHeader.
 */
package whiz.u.library.widget.directory

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class DirectoryHeaderView : ConstraintLayout {

    constructor(context: Context): super(context) {
        inflate(R.layout.view_directory_header)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        inflate(R.layout.view_directory_header)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_directory_header)
    }

    /**
     * Called on each bind, so a recycled header just has its text overwritten.
     */
    fun init(header: String) {
        val tvHeader = findViewById<USparkTextView>(R.id.tvHeader)
        tvHeader.text = header
    }
}
