/*
 * View helpers: show the soft keyboard for a field, and render a view off-screen into a bitmap or
 * drawable. `toDrawable` wraps `toBitmap`, so both require the context to be an `Activity`.
 */
package au.edu.quametra.extension

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout

fun EditText.showKeyboard() {
    // Focus comes first so the input method attaches to this field.
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.toBitmap(context: Context): Bitmap {
    val dm = DisplayMetrics()
    // The cast throws `ClassCastException` for a non-Activity context.
    val windowManager = (context as Activity).windowManager
    windowManager.defaultDisplay.getMetrics(dm)
    // This replaces any existing layout params on the view.
    layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )
    measure(dm.widthPixels, dm.heightPixels)
    layout(0, 0, dm.widthPixels, dm.heightPixels)
    buildDrawingCache()
    // The bitmap is sized from the measured size, not the screen size passed to `layout`.
    val bitmap = Bitmap.createBitmap(
        measuredWidth,
        measuredHeight,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    draw(canvas)
    return bitmap
}

fun View.toDrawable(context: Context): Drawable {
    return BitmapDrawable(context.resources, toBitmap(context))
}
