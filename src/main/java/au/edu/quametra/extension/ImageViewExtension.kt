/*
 * Shows an image from one of three kinds of source through the library's loader.
 */
package au.edu.quametra.extension

import android.widget.ImageView
import java.io.File
import whiz.u.library.extension.show as libraryShow

/**
 * Shows a drawable resource (Int), a local file (File) or a URL (String) with the library's
 * loader, which skips Glide's caches; anything else clears the image.
 */
fun ImageView.show(resource: Any?) {
    // Smart casts pick the matching library overload; null and every other type fall to else, so
    // the view never keeps its previous image.
    when (resource) {
        is Int -> libraryShow(resource)
        is File -> libraryShow(resource)
        is String -> libraryShow(resource)
        else -> setImageDrawable(null)
    }
}
