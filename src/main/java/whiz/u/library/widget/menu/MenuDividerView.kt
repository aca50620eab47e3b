/*
 * Inflates a divider layout for menus and exposes no methods, so it only needs to be added to a
 * parent.
 */
package whiz.u.library.widget.menu

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import whiz.u.library.R
import whiz.u.library.extension.inflate

class MenuDividerView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle) {
    init {
        inflate(R.layout.divider_menu)
    }
}
