// Stand-in for com.github.sumimakito.awesomeqr, written for this project from its callers.
// Encodes the content with ZXing's QRCodeWriter and paints the module matrix into a Bitmap's pixels.
package com.github.sumimakito.awesomeqr

import android.graphics.Bitmap
import com.github.sumimakito.awesomeqr.option.RenderOption
import com.github.sumimakito.awesomeqr.option.color.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/** The outcome of [AwesomeQrRenderer.render]; [bitmap] is null when the content could not be encoded. */
class RenderResult(val bitmap: Bitmap?)

object AwesomeQrRenderer {

    @JvmStatic
    fun render(option: RenderOption): RenderResult {
        require(option.size > 0) { "size must be positive" }
        require(option.borderWidth >= 0 && option.borderWidth * 2 < option.size) { "borderWidth does not fit in size" }
        require(option.patternScale > 0f && option.patternScale <= 1f) { "patternScale must be within (0, 1]" }

        val hints = mapOf(
            EncodeHintType.CHARACTER_SET to "UTF-8",
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M,
            EncodeHintType.MARGIN to 0
        )
        // Width and height 0 give one matrix cell per module. Content that cannot be encoded
        // (empty, or too long for a QR code) gives no bitmap.
        val matrix = try {
            QRCodeWriter().encode(option.content, BarcodeFormat.QR_CODE, 0, 0, hints)
        } catch (e: WriterException) {
            return RenderResult(null)
        } catch (e: IllegalArgumentException) {
            return RenderResult(null)
        }
        val modules = matrix.width

        val size = option.size
        val border = option.borderWidth.toFloat()
        val cell = (size - 2 * border) / modules
        val inset = cell * (1f - option.patternScale) / 2f

        val pixels = IntArray(size * size)
        val colors = option.color
        for (py in 0 until size) {
            for (px in 0 until size) {
                pixels[py * size + px] = pixelColor(px, py, size, border, cell, inset, modules, matrix, colors)
            }
        }
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size)
        return RenderResult(bitmap)
    }

    /** Colour of the pixel whose centre is at ([px], [py]) + 0.5. */
    private fun pixelColor(
        px: Int, py: Int, size: Int, border: Float, cell: Float, inset: Float,
        modules: Int, matrix: BitMatrix, colors: Color
    ): Int {
        val x = px + 0.5f - border
        val y = py + 0.5f - border
        val inner = size - 2 * border
        if (x < 0f || y < 0f || x >= inner || y >= inner) return colors.background
        val mx = (x / cell).toInt().coerceAtMost(modules - 1)
        val my = (y / cell).toInt().coerceAtMost(modules - 1)
        if (!matrix.get(mx, my)) return colors.light
        val ox = x - mx * cell
        val oy = y - my * cell
        val painted = ox >= inset && ox < cell - inset && oy >= inset && oy < cell - inset
        return if (painted) colors.dark else colors.light
    }
}
