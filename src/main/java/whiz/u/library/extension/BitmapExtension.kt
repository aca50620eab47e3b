/*
 * Recolors a bitmap by swapping every pixel that exactly equals one ARGB color for another.
 */
package whiz.u.library.extension

import android.graphics.Bitmap

/**
 * Works in place and returns the same bitmap, so the receiver must be mutable. Because the match
 * includes alpha, a semi-transparent variant of originalColor stays unchanged.
 */
fun Bitmap.convertBitmap(originalColor: Int, convertedColor: Int): Bitmap {
    val pixels = IntArray(width * height)
    getPixels(pixels, 0, width, 0, 0, width, height)
    for (i in pixels.indices) {
        if (pixels[i] == originalColor) {
            pixels[i] = convertedColor
        }
    }
    setPixels(pixels, 0, width, 0, 0, width, height)
    return this
}
