/*
 * Color helpers that parse hex or comma-separated text into colors, pick a fixed color per day
 * index, adjust alpha, and tint drawable resources.
 */
package whiz.u.library.extension

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Each non-blank comma-separated decimal becomes at least two lowercase hex digits, so "255,0,16"
 * turns into "#ff0010". A part that is not a number throws NumberFormatException.
 */
fun String.toHex() = "#" + split(",")
    .filter { it.isNotBlank() }
    .map { it.toInt() }
    .joinToString("") { Integer.toHexString(it).padStart(2, '0') }

/**
 * Any parse failure gives the fallback instead of an exception, so "#zz" returns BLACK unless
 * another color is passed.
 */
fun String.toColor(color: Int = Color.BLACK) = try {
    Color.parseColor(this)
} catch (exception: Exception) {
    color
}

/**
 * Indexes 1 to 7 each get a fixed color, and any other index, such as 0 or 8, gets the near-white
 * #FAFAFA.
 */
fun dayColor(index: Int) = when (index) {
    1 -> Color.parseColor("#E50000")
    2 -> Color.parseColor("#FFC40F")
    3 -> Color.parseColor("#FF1290")
    4 -> Color.parseColor("#3DCE39")
    5 -> Color.parseColor("#FF8200")
    6 -> Color.parseColor("#3498DB")
    7 -> Color.parseColor("#9B59B6")
    else -> Color.parseColor("#FAFAFA")
}

/**
 * Keeps the RGB channels and replaces the alpha, clamped to 0..255, so a valueAlpha of 300 becomes
 * 255 and -5 becomes 0.
 */
fun Int.withAlphaComponent(valueAlpha: Int): Int {
    val red = Color.red(this)
    val blue = Color.blue(this)
    val green = Color.green(this)
    return Color.argb(Math.min(255, Math.max(0, valueAlpha)), red, green, blue)
}

/**
 * The receiver is a drawable resource id. A missing resource makes the !! throw, and the tint is
 * applied to the wrapped drawable, which is also what this returns.
 */
fun Int.getButtonResource(context: Context, color: Int): Drawable {
    val drawable = AppCompatResources.getDrawable(context, this)!!
    val wrappedDrawable = DrawableCompat.wrap(drawable)
    DrawableCompat.setTint(wrappedDrawable, color)
    return wrappedDrawable
}
