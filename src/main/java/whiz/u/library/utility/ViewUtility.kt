package whiz.u.library.utility

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import whiz.u.library.R
import whiz.u.library.data.entity.Attachment

/**
 * Open a attachment file.
 *
 * @param [context] Context used to start the chooser.
 * @param [attachment] Attachment file.
 */
fun openFile(context: Context, attachment: Attachment) {
    // A null or malformed url still yields a Uri, so the chooser may find no app to handle it.
    val attachmentDetailTransition =
        Intent(Intent.ACTION_VIEW, Uri.parse(attachment.url))
    // The chooser always asks the user which app to use, even when a default is set.
    context.startActivity(
        Intent.createChooser(
            attachmentDetailTransition,
            context.resources.getString(R.string.class_detail_open_file)
        )
    )
}


/**
 * Show announcement channel image, with a fallback image on error.
 *
 * @param imageUrl image url.
 */
fun ImageView.showAnnouncementChannel(imageUrl : String) {
    // Loading is tied to this view's lifecycle; the fallback is shown only on error, not while
    // loading.
    Glide.with(this)
        .load(imageUrl)
        .apply(RequestOptions().error(R.drawable.ic_announcement_channel_empty))
        .into(this)
}
