/*
 * Sets the window's status bar colour, and does nothing below API 21.
 */
package au.edu.quametra.extension

import android.os.Build
import android.view.Window
import androidx.annotation.ColorInt

fun Window.renderStatusBarColor(@ColorInt color: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        statusBarColor = color
    }
}
