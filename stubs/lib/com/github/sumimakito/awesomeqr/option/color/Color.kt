// Stand-in for com.github.sumimakito.awesomeqr, written for this project from its callers.
// The colours of a rendered QR code, as ARGB ints.
package com.github.sumimakito.awesomeqr.option.color

class Color {
    /** Colour of the light modules. */
    var light: Int = 0xFFFFFFFF.toInt()
    /** Colour of the dark modules. */
    var dark: Int = 0xFF000000.toInt()
    /** Colour of the border around the code. */
    var background: Int = 0xFFFFFFFF.toInt()
    /** Whether colours are picked from a background image; no images are drawn here, so unused. */
    var auto: Boolean = false
}
