package whiz.u.library.extension

import android.util.DisplayMetrics

/**
 * This scales by xdpi over the 160 baseline, so 10 dp at an xdpi of 320 gives 20 px.
 */
fun Int.convertDPtoPX(displayMetrics: DisplayMetrics): Int {
    return Math.round(this * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
}
