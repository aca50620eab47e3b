/*
 * Opens PostImageActivity to show an image URL, animating from the tapped ImageView when the
 * platform supports it.
 */
package au.edu.quametra.util

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.widget.ImageView

import androidx.core.app.ActivityOptionsCompat

import au.edu.quametra.R
import au.edu.quametra.presentation.collaboration.activity.PostImageActivity

fun showImage(activity: Activity, ivPost: ImageView, url: String) {
    val intent = Intent(activity, PostImageActivity::class.java).apply {
        // The URL is placed under both extra keys, "imageUrl" and "image".
        putExtra("imageUrl", url)
        putExtra("image", url)
    }

    // On API 21 and up, a shared-element transition pairs ivPost with the view in the target
    // activity that carries the same transition name from resources.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val transitionName = activity.resources.getString(R.string.image_transition_name)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, ivPost, transitionName)
        activity.startActivity(intent, options.toBundle())
    } else {
        activity.startActivity(intent)
    }
}
