// Stand-in for org.jetbrains.anko (Anko colour helpers), written for this project from its
// callers. Only the member the project calls exists here.
package org.jetbrains.anko

/** This ARGB colour with its alpha channel replaced by [alpha] (0..255). */
fun Int.withAlpha(alpha: Int): Int {
    require(alpha in 0..0xFF) { "alpha must be within 0..255, was $alpha" }
    return (this and 0x00FFFFFF) or (alpha shl 24)
}
