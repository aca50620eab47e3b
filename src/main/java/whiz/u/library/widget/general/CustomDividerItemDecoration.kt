package whiz.u.library.widget.general

import android.graphics.drawable.Drawable

/**
 * Divider between consecutive items of one view type (0 for adapters with a single type); see
 * CustomDividerMultiItemDecoration.
 */
class CustomDividerItemDecoration(
    drawable: Drawable,
    viewType: Int
) : CustomDividerMultiItemDecoration(drawable, listOf(viewType))
