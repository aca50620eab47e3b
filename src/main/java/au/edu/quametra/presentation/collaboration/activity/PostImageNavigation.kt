/*
 * Gives fragments one call for showing a post image full screen, packing the image source and
 * theme colour into the activity's intent.
 */
package au.edu.quametra.presentation.collaboration.activity

import android.content.Intent
import android.os.Build
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import au.edu.quametra.R

/**
 * Opens one post image full screen in PostImageActivity: a local file by imagePath (an attachment
 * not uploaded yet) or else a remote one by imageUrl. As openProfileImage does, the image view is
 * the shared element of the transition where the platform supports it.
 */
internal fun Fragment.openPostImage(imageView: ImageView, color: Int, imageUrl: String = "", imagePath: String = "") {
    // A fragment not attached to an activity opens nothing.
    val activity = activity ?: return
    val intent = Intent(activity, PostImageActivity::class.java).apply {
        // Both extras are always put; the one not given stays an empty string.
        putExtra("imageUrl", imageUrl)
        putExtra("imagePath", imagePath)
        putExtra("color", color)
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // The transition name must match the one set on the image in PostImageActivity for the
        // shared element to animate.
        val name = resources.getString(R.string.image_transition_name)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, imageView, name)
        startActivity(intent, options.toBundle())
    } else {
        startActivity(intent)
    }
}
