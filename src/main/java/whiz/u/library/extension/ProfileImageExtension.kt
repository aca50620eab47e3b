/*
 * Loads profile, member and attachment images into ImageViews through Glide with cache-free
 * options, and draws text avatars on bitmaps when there is no picture. Profile loaders turn a
 * blank URL into a null model, so Glide shows its fallback rather than running a request into
 * error. Member and attendance avatars come from createTextCircle, which sizes itself from the
 * view. Loaders that set a drawable directly first clear any pending Glide request on the view.
 */
package whiz.u.library.extension

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import whiz.u.library.R
import whiz.u.library.data.entity.Attachment
import whiz.u.library.data.entity.AttendanceClassMember
import whiz.u.library.data.entity.ClassMember
import whiz.u.library.data.enumeration.Gender
import whiz.u.library.data.enumeration.getGender

/*
 * Profile and attachment images. Like the loaders in ImageViewExtension.kt, every load skips
 * Glide's disk and memory caches, so a changed picture behind the same URL shows at once.
 */

private fun noCacheOptions(): RequestOptions = RequestOptions()
    .diskCacheStrategy(DiskCacheStrategy.NONE)
    .skipMemoryCache(true)

/**
 * The default avatar for a gender code (Gender.type): the female one for FEMALE, the male one
 * otherwise.
 */
private fun defaultProfileResource(gender: Long): Int =
    if (gender == Gender.FEMALE.type) R.drawable.ic_female_circular else R.drawable.ic_male_circular

/**
 * The user's picture cropped to a circle, with the gender's default avatar while it loads and when
 * there is none (a blank URL) or it fails.
 */
fun ImageView.showUserProfileCircle(url: String = "", gender: Long = Gender.NOTSPECIFY.type) {
    val defaultResource = defaultProfileResource(gender)
    Glide.with(this)
        .load(url.ifBlank { null })
        .apply(
            noCacheOptions()
                .circleCrop()
                .placeholder(defaultResource)
                .error(defaultResource)
                .fallback(defaultResource)
        )
        .into(this)
}

/**
 * Replaces the picture after an upload or a removal (a blank URL shows the default avatar). The
 * picture on screen stays until the new one has loaded, so the view does not flash the default.
 */
fun ImageView.updateProfile(url: String, gender: Long) {
    val defaultResource = defaultProfileResource(gender)
    // The shown bitmap is copied because starting the new request on this view clears the previous
    // one, which may hand its bitmap back to Glide while the placeholder still draws it. A
    // drawable that is not a BitmapDrawable is used as it is. With no drawable, or a copy that
    // fails, current is null and the gender default becomes the placeholder.
    val current: Drawable? = drawable.let { shown ->
        val bitmap = (shown as? BitmapDrawable)?.bitmap
        if (bitmap == null) shown
        else bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)?.let { BitmapDrawable(resources, it) }
    }
    Glide.with(this)
        .load(url.ifBlank { null })
        .apply(
            noCacheOptions()
                .circleCrop()
                .let { if (current != null) it.placeholder(current) else it.placeholder(defaultResource) }
                .error(defaultResource)
                .fallback(defaultResource)
        )
        .into(this)
}

/**
 * A class member's avatar: the picture when [imageUrl] is a web address, otherwise a circle in
 * [backgroundColor] with text in [foregroundColor]. The text is [imageUrl] itself when it is not
 * blank (the "+3" of the remaining members, say), else the member's initials. The initials circle
 * is also what shows while the picture loads or when it fails.
 */
fun ImageView.showClassMemberProfileCircle(
    imageUrl: String?,
    member: ClassMember?,
    foregroundColor: Int = Color.WHITE,
    backgroundColor: Int = Color.TRANSPARENT
) {
    val url = imageUrl.orEmpty()
    // A null member gives no initials, so the circle is drawn without letters.
    val initials = member?.let { it.firstName.toFirstCharacter() + it.lastName.toInitial() } ?: ""
    // A URL starting with http in any letter case counts as a picture even when isUrlValid rejects
    // it.
    val isPicture = url.startsWith("http", ignoreCase = true) || url.isUrlValid()
    // Example: an imageUrl of "+3" is neither a picture nor blank, so "+3" itself is drawn. A
    // picture URL or a blank imageUrl draws the initials instead.
    val text = if (isPicture || url.isBlank()) initials else url
    val textCircle = createTextCircle(text.toUpperCase(), foregroundColor, backgroundColor)
    if (!isPicture) {
        // Clearing first cancels a picture load still pending on this view, such as one from a
        // recycled row, so it cannot later overwrite the text circle.
        Glide.with(this).clear(this)
        setImageDrawable(textCircle)
        return
    }
    Glide.with(this)
        .load(url)
        .apply(
            noCacheOptions()
                .circleCrop()
                .placeholder(textCircle)
                .error(textCircle)
        )
        .into(this)
}

/**
 * An attendance member's avatar: the member's initials (toDefaultDisplayName) in
 * [foregroundColor] on a circle in [backgroundColor].
 */
fun ImageView.showAttendanceClassMemberProfileCircle(
    member: AttendanceClassMember,
    foregroundColor: Int,
    backgroundColor: Int
) {
    // This clears the view for the same reason as showClassMemberProfileCircle: the view may still
    // carry an earlier picture request.
    Glide.with(this).clear(this)
    setImageDrawable(createTextCircle(member.toDefaultDisplayName().toUpperCase(), foregroundColor, backgroundColor))
}

/**
 * A post image picked on the device (attachment.file).
 */
fun ImageView.showAttachmentImageByFile(attachment: Attachment) {
    // Glide.with(context) ties the request to the context's lifecycle, not the view's.
    // setDefaultRequestOptions puts the no-cache options on that context's request manager as its
    // defaults.
    Glide.with(context)
        .setDefaultRequestOptions(noCacheOptions())
        .load(attachment.file)
        .into(this)
}

/**
 * A post image already uploaded (attachment.url).
 */
fun ImageView.showAttachmentImageByURL(attachment: Attachment) {
    Glide.with(context)
        .setDefaultRequestOptions(noCacheOptions())
        .load(attachment.url)
        .into(this)
}

/**
 * The student's photo on the virtual card: uncropped (fit) with rounded corners, the gender's
 * default avatar while it loads and when there is none.
 */
fun ImageView.showVirtualCardProfile(url: String, gender: String) {
    val defaultResource = defaultProfileResource(getGender(gender).type)
    // FitCenter runs before RoundedCorners, so the corners are cut on the fitted image's own
    // edges. The radius is 8 dp converted to pixels.
    Glide.with(this)
        .load(url.ifBlank { null })
        .apply(
            noCacheOptions()
                .transforms(FitCenter(), RoundedCorners(8.toDP(context)))
                .placeholder(defaultResource)
                .error(defaultResource)
                .fallback(defaultResource)
        )
        .into(this)
}

/**
 * showProfilePortrait(image, url, gender) is image.showProfilePortrait(url, gender).
 */
fun showProfilePortrait(image: ImageView, url: String, gender: Gender = Gender.MALE) =
    image.showProfilePortrait(url, gender)

/**
 * show(image, url) is image.show(url).
 */
fun show(image: ImageView, url: String) = image.show(url)

/**
 * showBlurImage(image, url, blurRadius) is image.showBlurImage(url, blurRadius).
 */
fun showBlurImage(image: ImageView, url: String, blurRadius: Int) = image.showBlurImage(url, blurRadius)

/**
 * When isNullOrBlankOrDefaultText holds for the last name it adds nothing, so the initials are
 * only the first-name part.
 */
private fun String.toInitial(): String = if (isNullOrBlankOrDefaultText()) "" else getFirstConsonant()

/**
 * A square bitmap (the view's size, or 48 dp before layout) with a filled circle and the text
 * centred on it.
 */
private fun ImageView.createTextCircle(text: String, foregroundColor: Int, backgroundColor: Int): Drawable {
    // The smaller positive side is used so the circle fits: a 100x80 view gives 80. Before layout
    // both sides are 0, the list is empty, and the size is 48 dp.
    val size = listOf(width, height).filter { it > 0 }.minOrNull() ?: 48.toDP(context)
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val radius = size / 2f
    // A fully transparent background skips the circle, leaving the bitmap transparent behind the
    // text.
    if (Color.alpha(backgroundColor) != 0) {
        canvas.drawCircle(radius, radius, radius, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = backgroundColor })
    }
    if (text.isNotBlank()) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = foregroundColor
            textAlign = Paint.Align.CENTER
            // Texts longer than two characters, such as "+12", get 0.32 of the size instead of
            // 0.4. In an 80 px circle that is 25.6 px rather than 32 px.
            textSize = size * if (text.length > 2) 0.32f else 0.4f
            typeface = Typeface.DEFAULT_BOLD
        }
        // Centre the text's box, not its baseline, on the circle.
        val baseline = radius - (paint.descent() + paint.ascent()) / 2
        // Example: with ascent -30 and descent 8 on a radius of 40, the baseline above is 40 + 11
        // = 51.
        canvas.drawText(text, radius, baseline, paint)
    }
    return BitmapDrawable(resources, bitmap)
}
