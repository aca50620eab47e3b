package whiz.u.library.utility

import android.graphics.Color
import whiz.u.library.data.entity.AppColor

/**
 *
 * @param colorCode : Example "#FFB5367F"
 * @param shade : Light or Dark.
 *
 * @return integer amount of color code.
 */
fun adjust(colorCode: String, shade: AppColor.Shade): Int {
    // Throws IllegalArgumentException for an unparsable code such as one lacking "#".
    val color = Color.parseColor(colorCode);
    val red = Color.red(color)
    val blue = Color.blue(color)
    val green = Color.green(color)
    // Each channel is shifted by rawValue / 100 (integer division) and clamped to 0..255; e.g.
    // rawValue 2000 turns red 0xB5 (181) into 201, and alpha is kept.
    return Color.argb(
        Color.alpha(color),
        minOf(maxOf(red + shade.rawValue / 100, 0), 255),
        minOf(maxOf(green + shade.rawValue / 100, 0), 255),
        minOf(maxOf(blue + shade.rawValue / 100, 0), 255)
    )
}
