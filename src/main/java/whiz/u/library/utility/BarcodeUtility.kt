/*
 * Turns a ZXing BitMatrix into an ARGB_8888 bitmap, painting each set module black and each unset
 * one white.
 */
package whiz.u.library.utility

import android.graphics.Bitmap
import android.graphics.Color.BLACK
import android.graphics.Color.WHITE
import com.google.zxing.common.BitMatrix

fun createBitmap(matrix: BitMatrix): Bitmap {
    val width = matrix.width
    val height = matrix.height
    val pixels = IntArray(width * height)

    for (y in 0 until height) {
        // Pixel (x, y) lands at y * width + x, matching the stride passed to setPixels.
        val offset = y * width
        for (x in 0 until width) {
            pixels[offset + x] = if (matrix[x, y]) BLACK else WHITE
        }
    }

    return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
        setPixels(pixels, 0, width, 0, 0, width, height)
    }
}
