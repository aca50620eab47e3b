// Stand-in for com.canhub.cropper, written for this project from its callers.
// CropImage.activity() starts CropImageActivity, which lets the user pick an image and hands back
// a JPEG copy of it; CropImage.getActivityResult reads that answer.
package com.canhub.cropper

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import java.io.File
import java.io.Serializable

object CropImage {
    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203
    const val CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204

    internal const val EXTRA_GUIDELINES = "com.canhub.cropper.GUIDELINES"
    internal const val EXTRA_RESULT_URI = "com.canhub.cropper.RESULT_URI"
    internal const val EXTRA_RESULT_ERROR = "com.canhub.cropper.RESULT_ERROR"

    @JvmStatic
    fun activity(): ActivityBuilder = ActivityBuilder()

    /** The answer of CropImageActivity, or null when [data] carries none (for example a cancel). */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getActivityResult(data: Intent?): ActivityResult? {
        if (data == null) return null
        val uri: Uri? = data.getParcelableExtra(EXTRA_RESULT_URI)
        val error = data.getSerializableExtra(EXTRA_RESULT_ERROR) as? Exception
        if (uri == null && error == null) return null
        return ActivityResult(uri, error)
    }

    class ActivityBuilder internal constructor() {
        private var guidelines: CropImageView.Guidelines = CropImageView.Guidelines.ON

        fun setGuidelines(guidelines: CropImageView.Guidelines): ActivityBuilder = apply {
            this.guidelines = guidelines
        }

        /** Starts CropImageActivity for a result delivered to [fragment]'s onActivityResult. */
        @Suppress("DEPRECATION")
        fun start(context: Context, fragment: Fragment) {
            val intent = Intent(context, CropImageActivity::class.java)
                .putExtra(EXTRA_GUIDELINES, guidelines.name)
            fragment.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }
    }

    /** [uri] points at the cropped JPEG; [error] is set when cropping failed. */
    class ActivityResult(val uri: Uri?, val error: Exception?) : Serializable {

        /** A file path for [uri]; content URIs are first copied into the cache directory. */
        fun getUriFilePath(context: Context): String? {
            val source = uri ?: return null
            if (source.scheme == null || source.scheme == "file") return source.path
            return try {
                val target = File(context.cacheDir, "cropped_${System.currentTimeMillis()}.jpg")
                context.contentResolver.openInputStream(source)?.use { input ->
                    target.outputStream().use { output -> input.copyTo(output) }
                } ?: return null
                target.absolutePath
            } catch (e: Exception) {
                null
            }
        }
    }
}
