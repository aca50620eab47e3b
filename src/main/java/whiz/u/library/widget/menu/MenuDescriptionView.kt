/*
 * Inflates a menu row that holds one description text, which `init` sets. `setDarkModeBackground`
 * swaps the background drawable of the row's root layout.
 */
package whiz.u.library.widget.menu

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class MenuDescriptionView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {
    init {
        inflate(R.layout.view_menu_description)
    }

    fun init(description: String) {
        findViewById<USparkTextView>(R.id.tvDescription).text = description
    }

    /**
     * `background` is a drawable resource id resolved through `ContextCompat`, and the result
     * replaces the current background of `clBackground`.
     */
    fun setDarkModeBackground(background: Int) {
        findViewById<ConstraintLayout>(R.id.clBackground).background = ContextCompat.getDrawable(
            context, background
        )
    }
}
