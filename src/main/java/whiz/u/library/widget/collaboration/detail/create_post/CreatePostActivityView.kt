/*
 * Builds a post-composition screen. init colours the toolbar, shows the keyboard for the message
 * field, and connects the image picker, file picker, cancel and create taps to the caller's
 * callbacks. The picker callbacks receive how many image or file rows are currently shown.
 * renderImageView and renderFileView rebuild those rows from lists the caller passes in.
 * setEditView relabels the screen for editing an existing message, and setIsCreatePostEnabled
 * decides whether the create text accepts clicks.
 */
package whiz.u.library.widget.collaboration.detail.create_post

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.data.entity.Attachment
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showKeyboard
import whiz.u.library.widget.general.USparkEditText
import whiz.u.library.widget.general.USparkTextView

class CreatePostActivityView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_create_post_activity)
    }

    constructor(context: Context, attrs: AttributeSet?) :
            super(context, attrs) {
        inflate(R.layout.view_create_post_activity)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_create_post_activity)
    }

    fun init(
            color: Int,
            onAddImageClicked: (Int) -> Unit,
            onAddFileClicked: (Int) -> Unit,
            onCreatePostClicked: (String) -> Unit,
            onCancelClicked: () -> Unit
    ) {
        findViewById<ConstraintLayout>(R.id.clToolbar).setBackgroundColor(color)
        findViewById<USparkEditText>(R.id.etMessage).apply {
            showKeyboard()
        }

        // The count is read at tap time. After two images have been rendered, a tap passes 2, so
        // the caller knows how many are already attached.
        findViewById<ConstraintLayout>(R.id.clImagePicker).setOnClickListener {
            onAddImageClicked(findViewById<LinearLayout>(R.id.llImage).childCount)
        }

        findViewById<ConstraintLayout>(R.id.clFilePicker).setOnClickListener {
            onAddFileClicked(findViewById<LinearLayout>(R.id.llFile).childCount)
        }

        findViewById<USparkTextView>(R.id.tvCancel).setOnClickListener {
            onCancelClicked()
        }

        // The message is read when the tap happens, not during init, so the callback receives
        // whatever the user has typed by then.
        findViewById<USparkTextView>(R.id.tvCreate).setOnClickListener {
            onCreatePostClicked(
                    findViewById<USparkEditText>(R.id.etMessage).text.toString()
            )
        }
    }

    fun renderFileView(
            files: List<Attachment>,
            onFileClicked: (Attachment) -> Unit,
            onDeleteFileClicked: (Attachment) -> Unit
    ) {
        // Clearing first makes every call a full rebuild. The list must therefore hold every file
        // to show, and an empty list leaves no file rows.
        findViewById<LinearLayout>(R.id.llFile).removeAllViews()
        files.forEach { file ->
            findViewById<LinearLayout>(R.id.llFile).addView(
                    CreatePostFileView(context).apply {
                        init(file, { onFileClicked(it) }, { onDeleteFileClicked(it) })
                    }
            )
        }
    }

    fun renderImageView(
            images: List<Attachment>,
            navigateToImage: (ImageView, Attachment) -> Unit,
            onDeleteImageClicked: (Attachment) -> Unit
    ) {
        // This rebuilds the image rows the same way. The navigation callback receives the row's
        // ImageView together with its attachment.
        findViewById<LinearLayout>(R.id.llImage).removeAllViews()
        images.forEach { image ->
            findViewById<LinearLayout>(R.id.llImage).addView(
                    CreatePostImageView(context).apply {
                        init(
                                image,
                                { imageView, attachment ->
                                    navigateToImage(
                                            imageView,
                                            attachment
                                    )
                                },
                                { onDeleteImageClicked(it) }
                        )
                    }
            )
        }
    }

    /**
     * Only the visible texts change here. A create tap still sends the current message to
     * onCreatePostClicked.
     */
    fun setEditView(message: String) {
        findViewById<USparkEditText>(R.id.etMessage).setText(message)
        findViewById<USparkTextView>(R.id.tvCreate).text =
                resources.getString(R.string.class_attendance_checking_save)
        findViewById<USparkTextView>(R.id.tvTitle).text =
                resources.getString(R.string.collaboration_edit_post_edit)
    }

    /**
     * Only isClickable is toggled, so the text's look stays the same. Android's setOnClickListener
     * marks a view clickable, so a false set before init is undone by init.
     */
    fun setIsCreatePostEnabled(isEnable: Boolean) {
        findViewById<USparkTextView>(R.id.tvCreate).isClickable = isEnable
    }
}
