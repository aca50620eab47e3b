/*
 * Inflates a settings-menu header row, and `init` writes the given string into its single title
 * text view.
 */
package whiz.u.library.widget.menu

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class AppSettingMenuHeaderTitleView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle) {
    init {
        inflate(R.layout.view_app_setting_menu_header_title)
    }

    /**
     * Replaces the header text each time it is called and has no other effect.
     */
    fun init(header: String) {
        findViewById<USparkTextView>(R.id.tvHeaderTitle).text = header
    }
}
