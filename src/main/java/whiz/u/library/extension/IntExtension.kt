package whiz.u.library.extension

import android.util.DisplayMetrics

/**
 * This scales by the logical density, so 10 dp at a density of 2 gives 20 px.
 */
fun Int.convertDPtoPX(displayMetrics: DisplayMetrics): Int {
    return Math.round(this * displayMetrics.density)
}
