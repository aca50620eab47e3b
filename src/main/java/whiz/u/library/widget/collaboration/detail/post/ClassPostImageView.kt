/*
 * Shows one attachment image and reports taps on it. init loads the Attachment into ivPost, and a
 * click anywhere on this layout hands both the ImageView and the attachment to navigateToImage.
 */
package whiz.u.library.widget.collaboration.detail.post

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.view_class_post_image.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.Attachment
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showAttachmentImageByURL

class ClassPostImageView : LinearLayout {
    constructor(context: Context) : super(context) { inflate(R.layout.view_class_post_image) }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { inflate(R.layout.view_class_post_image) }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { inflate(R.layout.view_class_post_image) }

    fun init(
        attachment: Attachment,
        navigateToImage: (view: ImageView, attachment: Attachment) -> Unit
    ) {
        this.apply {
            ivPost.showAttachmentImageByURL(attachment)

            // The listener sits on the whole layout rather than only ivPost. Passing ivPost gives
            // the caller the on-screen image view as well as the data.
            setOnClickListener {
                navigateToImage(ivPost, attachment)
            }
        }
    }
}
