/*
 * Sets the status bar color only on API 21 and above.
 */
package whiz.u.library.extension

import android.os.Build
import android.view.Window

fun Window.renderStatusBarColor(color: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        statusBarColor = color
    }
}
