/*
 * Shows an attachment as an image thumbnail with a delete button and hands taps back through the
 * callbacks given to init. Local attachments load from their file and others from their URL. Every
 * constructor only inflates the layout, so init must run before the view shows anything.
 */
package whiz.u.library.widget.collaboration.detail.create_post

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import whiz.u.library.R
import whiz.u.library.data.entity.Attachment
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showAttachmentImageByFile
import whiz.u.library.extension.showAttachmentImageByURL

class CreatePostImageView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_create_post_image)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_create_post_image)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_create_post_image)
    }

    fun init(
        attachment: Attachment,
        navigateToImage: (view: ImageView, attachment: Attachment) -> Unit,
        onDeleteClicked: (attachment: Attachment) -> Unit
    ) {
        if (attachment.isLocal) {
            findViewById<ImageView>(R.id.ivPost).showAttachmentImageByFile(attachment)
        } else {
            findViewById<ImageView>(R.id.ivPost).showAttachmentImageByURL(attachment)
        }

        // The delete icon consumes its own tap, so deleting does not also trigger navigation.
        findViewById<ImageView>(R.id.ivDelete).setOnClickListener { onDeleteClicked(attachment) }

        setOnClickListener {
            // The callback gets the thumbnail ImageView rather than this container, along with the
            // same attachment.
            navigateToImage(findViewById(R.id.ivPost), attachment)
        }
    }
}
