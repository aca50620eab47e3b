/*
 * Header view that shows a title and an icon given by URL. Each constructor inflates the same
 * layout, and init fills both views. init must be called after construction.
 */
package whiz.u.library.widget.directory.directory_dialog

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.widget.general.USparkTextView

class DirectoryInformationBlock : LinearLayout {
    constructor (context: Context) : super(context) {
        inflate(R.layout.view_directory_information_block)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_directory_information_block)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttrs: Int) : super(context, attrs, defStyleAttrs) {
        inflate(R.layout.view_directory_information_block)
    }

    /**
     * The dialog passes an empty string for iconUrl when its arguments carry none.
     */
    fun init(title: String, iconUrl: String) {
        renderAdvisorInformationBlock(title, iconUrl)
    }

    private fun renderAdvisorInformationBlock(title: String, iconUrl: String) {
        var fullName: USparkTextView = findViewById(R.id.tvAdvisorFullName)
        fullName.text = title

        var icon: ImageView = findViewById(R.id.ivIcon)
        // The icon URL is handed to the show extension as is, with no check here for an empty
        // value.
        icon.show(iconUrl)
    }
}
