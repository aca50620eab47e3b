/*
 * Draws one directory row. Every constructor inflates the row layout, and init fills the title and
 * icon from a Directory. init also makes the container report taps with that same Directory.
 */
package whiz.u.library.widget.directory

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.data.entity.Directory
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.widget.general.USparkTextView

class DirectoryItemView : ConstraintLayout {

    constructor(context: Context): super(context) {
        inflate(R.layout.view_directory_item)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        inflate(R.layout.view_directory_item)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_directory_item)
    }

    /**
     * Called on every bind, so the title, icon and click target all follow the most recently bound
     * directory.
     */
    fun init(directory: Directory, onDirectoryClicked: (Directory) -> Unit) {
        val tvTitle = findViewById<USparkTextView>(R.id.tvTitle)
        tvTitle.text = directory.title

        val ivIcon = findViewById<ImageView>(R.id.ivIcon)
        ivIcon.show(directory.imageUrl)
        // setOnClickListener replaces any earlier listener, so a recycled row reports only the
        // directory it currently shows.
        findViewById<ConstraintLayout>(R.id.clContainer).setOnClickListener { onDirectoryClicked(directory) }
    }
}
