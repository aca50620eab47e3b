/*
 * Shows one attachment as a row with its name and, only for local attachments, its size in KB, and
 * sends delete and row taps back to the caller through the callbacks given to init. Every
 * constructor inflates the same layout, so init must run afterwards to fill it.
 */
package whiz.u.library.widget.collaboration.detail.create_post

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

import whiz.u.library.R
import whiz.u.library.data.entity.Attachment
import whiz.u.library.extension.inflate
import whiz.u.library.extension.thousands
import whiz.u.library.widget.general.USparkTextView

class CreatePostFileView : LinearLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_create_post_file)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_create_post_file)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_create_post_file)
    }

    fun init(
        attachment: Attachment,
        onFileClicked: (attachment: Attachment) -> Unit,
        onDeleteClicked: (attachment: Attachment) -> Unit
    ) {
        findViewById<USparkTextView>(R.id.tvFileName).text = attachment.name

        // A local attachment must carry a file, or the non-null assertion below throws.
        if (attachment.isLocal) {
            val file = attachment.file!!
            val size = (file.length() / 1000).toDouble().thousands(2)
            val tvSize = findViewById<USparkTextView>(R.id.tvSize)
            tvSize.visibility = VISIBLE
            tvSize.text = "$size KB"
        } else {
            // Remote attachments have no file to measure, so the size field is removed from the
            // layout.
            val tvSize = findViewById<USparkTextView>(R.id.tvSize)
            tvSize.visibility = GONE
        }

        // The delete icon has its own click listener, so tapping it does not also fire the row's
        // file-click listener.
        findViewById<ImageView>(R.id.ivDelete).setOnClickListener { onDeleteClicked(attachment) }

        setOnClickListener { onFileClicked(attachment) }
    }
}
