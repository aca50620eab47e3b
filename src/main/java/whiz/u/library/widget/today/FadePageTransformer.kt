/*
 * Makes ViewPager2 pages cross-fade in place: each page is shifted back by its own offset, and its
 * alpha drops with its distance from the center.
 */
package whiz.u.library.widget.today

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class FadePageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // Cancel the horizontal slide so pages stay in place and only cross-fade
        page.translationX = page.width * -position
        when {
            position <= -1.0f || position >= 1.0f -> {
                page.alpha = 0.0f
            }
            position == 0.0f -> {
                page.alpha = 1.0f
            }
            else -> {
                // Example: position -0.25 gives alpha 0.75.
                page.alpha = 1.0f - abs(position)
            }
        }
    }
}
