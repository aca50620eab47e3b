/*
 * Loads images into an ImageView with Glide from resource IDs, URLs, files and attachments. Every
 * request here turns off the disk cache and skips the memory cache, so each call fetches and
 * decodes its source again. Some helpers add transforms (fit plus rounded corners, circle crop,
 * blur). Others set one drawable as both placeholder and error image, picked by gender where a
 * gender is given. Each call stands alone; showProfilePortrait also reads
 * USparkLibrary.projectType.
 */
package whiz.u.library.extension

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import java.io.File

import jp.wasabeef.glide.transformations.BlurTransformation

import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.Attachment
import whiz.u.library.data.enumeration.Gender
import whiz.u.library.data.enumeration.ProjectType
import whiz.u.library.data.enumeration.getGender

/**
 * The no-cache options are set as the request manager's defaults through setDefaultRequestOptions,
 * not applied to this one request only; show(url), show(file) and several helpers below follow the
 * same pattern.
 */
fun ImageView.show(resId: Int) {
    Glide.with(context)
        .setDefaultRequestOptions(
            RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
        )
        .load(resId)
        .into(this)
}

/**
 * A null url is handed to Glide as is, and no placeholder or error drawable is set here.
 */
fun ImageView.show(url: String?) {
    Glide.with(context)
        .setDefaultRequestOptions(
            RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
        )
        .load(url)
        .into(this)
}

fun ImageView.show(file: File) {
    Glide.with(context)
        .setDefaultRequestOptions(
                RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
        )
        .load(file)
        .into(this)
}

/**
 * FitCenter runs first and RoundedCorners second, with a radius from 8.toDP(context), so the
 * corners are rounded on the fitted image; showBookImage uses the same options.
 */
fun ImageView.showNewsDetailImage(url: String) {
    Glide.with(context).load(url)
        .apply(
            RequestOptions()
                .transforms(
                    FitCenter(),
                    RoundedCorners(8.toDP(context))
                )
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
        )
        .into(this)
}

/**
 * dontTransform stops Glide from adding its default scale-type transform, so the decoded bitmap is
 * not cropped or fitted by Glide.
 */
fun ImageView.showNewsImageFlag(url: String) {
    Glide.with(context)
            .setDefaultRequestOptions(
                    RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
            )
            .load(url)
            .apply(
                    RequestOptions()
                            .dontTransform()
            )
            .into(this)
}

fun ImageView.showProfileCircular(url: String, gender: Gender = Gender.MALE) {
    // Only MALE picks the male drawable; FEMALE and any other Gender value get the female one.
    // That drawable shows while loading and again on failure, and circleCrop crops the loaded
    // image to a circle.
    val resId = if (gender == Gender.MALE) R.drawable.ic_male_circular else R.drawable.ic_female_circular
    Glide.with(context).load(url)
            .apply(
                    RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .circleCrop()
                            .placeholder(resId)
                            .error(resId)
            )
            .into(this)
}

/**
 * This URL overload and the resource overload below differ only in the model loaded; both pass
 * blurRadius to BlurTransformation with a fixed second argument of 3.
 */
fun ImageView.showBlurImage(url: String, blurRadius: Int) {
    Glide.with(context)
            .setDefaultRequestOptions(
                    RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
            )
            .load(url)
            .apply(RequestOptions.bitmapTransform(BlurTransformation(blurRadius, 3)))
            .into(this)
}

fun ImageView.showBlurImage(resource: Int, blurRadius: Int) {
    Glide.with(context)
            .setDefaultRequestOptions(
                    RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
            )
            .load(resource)
            .apply(RequestOptions.bitmapTransform(BlurTransformation(blurRadius, 3)))
            .into(this)
}

fun ImageView.showProfilePortrait(url: String, gender: Gender = Gender.MALE) {
    // The male drawable is the starting value, so a Gender that is neither MALE nor FEMALE keeps
    // it whatever the project type; unlike showProfileCircular, no circle crop is applied.
    var resId = R.drawable.ic_male_circular
    if (USparkLibrary.projectType == ProjectType.TU_GREATS) {
        if (gender == Gender.MALE) resId = R.drawable.ic_male_circular
        else if (gender == Gender.FEMALE) resId = R.drawable.ic_female_circular
    } else {
        if (gender == Gender.FEMALE) resId = R.drawable.ic_female_circular
        else if (gender == Gender.MALE) resId = R.drawable.ic_male_circular
    }
    Glide.with(context).load(url)
            .apply(
                    RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .placeholder(resId)
                            .error(resId)
            )
            .into(this)
}

fun ImageView.showProfileCircle(imageUrl: String, gender: String) {
    // The string becomes a Gender through getGender; only FEMALE picks the female drawable, and
    // every other result falls back to the male one.
    val genderEnum = gender.getGender()
    val defaultImageRes = when (genderEnum) {
        Gender.MALE -> R.drawable.ic_male_circular
        Gender.FEMALE -> R.drawable.ic_female_circular
        else -> R.drawable.ic_male_circular
    }
    val options = RequestOptions
            .placeholderOf(defaultImageRes)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .error(defaultImageRes)
            .circleCrop()

    // Glide.with(this) ties the load to the view, so it follows the lifecycle of the screen
    // holding the view rather than a bare Context.
    Glide.with(this)
            .load(imageUrl)
            .apply(options)
            .into(this)
}

fun ImageView.showFaculty(factoryLogo: String) {
    // The faculty default drawable shows while factoryLogo loads and again if the load fails.
    val defaultImageRes = R.drawable.ic_faculty_default

    val options = RequestOptions
            .placeholderOf(defaultImageRes)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .error(defaultImageRes)

    Glide.with(this)
            .load(factoryLogo)
            .apply(options)
            .into(this)
}

fun ImageView.showAttachmentImage(attachment: Attachment) {
    // isLocal picks the model: a local attachment loads its file, any other loads its url, and
    // both branches use the same no-cache defaults.
    if (attachment.isLocal) {
        Glide.with(context)
                .setDefaultRequestOptions(
                        RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                )
                .load(attachment.file)
                .into(this)
    } else {
        Glide.with(context)
                .setDefaultRequestOptions(
                        RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                )
                .load(attachment.url)
                .into(this)
    }
}

fun ImageView.showBookImage(imageUrl: String) {
    Glide.with(context)
        .load(imageUrl)
        .apply(
            RequestOptions()
                .transforms(
                    FitCenter(),
                    RoundedCorners(8.toDP(context))
                )
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
        )
        .into(this)
}
