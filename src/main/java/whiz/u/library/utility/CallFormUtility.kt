/*
 * Alternate call forms for helpers defined elsewhere, plus a QR helper that never returns null.
 * Each wrapper forwards to the form with the other argument layout. The extra or missing argument
 * keeps the call from resolving back to the wrapper itself.
 */
package whiz.u.library.utility

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.github.sumimakito.awesomeqr.option.RenderOption
import com.google.zxing.common.BitMatrix
import whiz.u.library.data.entity.Attachment
import whiz.u.library.data.entity.AuthenticationInformation
import whiz.u.library.data.entity.UserSetting

/*
 * The other call form of existing helpers, as some screens and widgets call them: the value as the
 * first argument instead of the receiver, or the reverse. Each does what the form it names does.
 */

fun saveAppSetting(activity: Context, appSetting: UserSetting) = activity.saveAppSetting(appSetting)

fun showAnnouncementChannel(imageView: ImageView, imageUrl: String) =
    imageView.showAnnouncementChannel(imageUrl)

fun Context.retrieveAuthenticationInformation(): AuthenticationInformation? =
    retrieveAuthenticationInformation(this)

fun Context.openFile(attachment: Attachment) = openFile(this, attachment)

fun BitMatrix.createBitmap(): Bitmap = createBitmap(this)

/**
 * The QR code of this text (see generateSimpleQRCode(content, width)); a text that cannot be
 * encoded gives a blank (transparent) square of the same size instead of null.
 */
fun String.generateSimpleQRCode(width: Int?): Bitmap {
    // The blank square needs a size even when width is null, so the default RenderOption size is
    // used. coerceAtLeast(1) keeps Bitmap.createBitmap from throwing on a side of 0 or less, so a
    // width of 0 gives 1x1.
    val size = width ?: RenderOption().size
    return generateSimpleQRCode(this, width)
        ?: Bitmap.createBitmap(size.coerceAtLeast(1), size.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
}
