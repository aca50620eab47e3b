/*
 * Shrinks an image file in place before it is uploaded. A bounds-only decode reads the size, a
 * power-of-two sampled decode keeps memory low, and an exact scale brings the longest side to the
 * limit. The result then overwrites the same file as JPEG.
 */
package whiz.u.library.extension

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/**
 * Longest side, in pixels, an image is shrunk to before it is uploaded.
 */
private const val MAX_IMAGE_SIDE = 1024
private const val JPEG_QUALITY = 80

/**
 * Shrinks the image in this file in place before an upload: it is decoded at most
 * [MAX_IMAGE_SIDE] pixels on its longest side and written back as a JPEG at quality
 * [JPEG_QUALITY]. A file that is not a readable image is left as it is. Returns this file.
 */
fun File.reduceFile(): File {
    // inJustDecodeBounds fills only outWidth and outHeight and allocates no pixels. For a file
    // that is not a decodable image they stay at -1, which the check below catches.
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(path, bounds)
    if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return this

    // Power-of-two sampling first (cheap on memory), then an exact scale to the limit.
    var sampleSize = 1
    // Example: 4000x3000 doubles to 2 (2000 ≥ 1024) and stops there (1000 < 1024). The 2000x1500
    // decode then scales by 0.512 to 1024x768.
    while (maxOf(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= MAX_IMAGE_SIDE) {
        sampleSize *= 2
    }
    val sampled = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
        ?: return this
    val longestSide = maxOf(sampled.width, sampled.height)
    val bitmap = if (longestSide > MAX_IMAGE_SIDE) {
        val scale = MAX_IMAGE_SIDE.toFloat() / longestSide
        Bitmap.createScaledBitmap(
            sampled,
            (sampled.width * scale).toInt().coerceAtLeast(1),
            (sampled.height * scale).toInt().coerceAtLeast(1),
            true
        ).also { if (it != sampled) sampled.recycle() }
    } else sampled

    // Opening the stream truncates the file, so both decodes must finish first. An image already
    // within the limit is still rewritten here as JPEG.
    FileOutputStream(this).use { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
    bitmap.recycle()
    return this
}
