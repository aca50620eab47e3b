package whiz.u.library.utility

import android.graphics.Bitmap
import com.github.sumimakito.awesomeqr.AwesomeQrRenderer
import com.github.sumimakito.awesomeqr.option.RenderOption
import com.github.sumimakito.awesomeqr.option.color.Color

/**
 * Generate QRCode from raw string.
 *
 * @param [content] The QRCode content.
 *
 * @param width size of the QRCode generate, or null for the default size.
 *
 * @return a [Bitmap] of qr code bitmap, or null if none was rendered.
 */
fun generateSimpleQRCode(content: String, width: Int?): Bitmap? {
    val builder = RenderOption()

    val color = Color()
    // Fixed black on white with auto colouring off, so the code keeps full contrast whatever the
    // content.
    color.light = 0xffffffff.toInt()
    color.dark = 0xff000000.toInt()
    color.background = 0xffffffff.toInt()
    color.auto = false

    builder.color = color


    // Without a width the renderer's default size is used.
    width?.let { builder.size = it }
    // No border and scale 1 make the modules fill the bitmap edge to edge.
    builder.borderWidth = 0
    builder.patternScale = 1f
    builder.content = content
    val result = AwesomeQrRenderer.render(builder)
    return result.bitmap
}
