// Stand-in for com.github.sumimakito.awesomeqr, written for this project from its callers.
// What AwesomeQrRenderer draws.
package com.github.sumimakito.awesomeqr.option

import com.github.sumimakito.awesomeqr.option.color.Color

class RenderOption {
    /** The text encoded in the code. */
    var content: String = ""
    /** Width and height of the bitmap, in pixels. */
    var size: Int = 800
    /** Empty border around the code, in pixels. */
    var borderWidth: Int = 20
    /** Share of each module's cell that is painted, 0 < patternScale <= 1. */
    var patternScale: Float = 0.4f
    var color: Color = Color()
}
