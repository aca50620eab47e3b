/*
 * Builds a row of `DarkModeSettingItem` views, one per mode string, and marks the one equal to the
 * selected mode. A click moves the selection to the tapped item and then reports its mode to the
 * caller. `setSelection` and `updateAutoDarkModeImage` cast every child of `llDarkModeSetting` to
 * `DarkModeSettingItem`, so that container must hold only views added by `init`.
 */
package whiz.u.library.widget.app_setting

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_dark_mode_setting.view.*
import whiz.u.library.R
import whiz.u.library.extension.inflate

class DarkModeSetting : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_dark_mode_setting)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_dark_mode_setting)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_dark_mode_setting)
    }

    fun init(selectedMode: String, darkModeList: List<String>, onClicked: (String) -> Unit) {
        vTitle.init(resources.getString(R.string.dark_mode_theme))
        // Old items are removed so that calling `init` again does not add duplicate children.
        llDarkModeSetting.removeAllViews()

        darkModeList.forEachIndexed { index, mode ->
            val view = DarkModeSettingItem(context)
            view.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Every item gets weight 1, so spare width in the row is shared equally among
                // them.
                weight = 1f
            }
            view.init(mode) {
                // The selection is updated by index before the caller hears about the click, so
                // the checks always match the tapped item.
                setSelection(index)
                onClicked(it)
            }
            // The initial selection uses string equality. If no mode matches, nothing is checked.
            // If the list holds duplicates, every matching item is checked.
            if (selectedMode == mode) {
                view.setSelected()
            } else {
                view.setUnselected()
            }
            llDarkModeSetting.addView(view)
        }
    }

    fun setSelection(selectedIndex: Int) {
        // With zero children this range is empty and the loop does nothing. An index outside the
        // range leaves every item unselected.
        for (index in 0..llDarkModeSetting.childCount - 1) {
            val view = llDarkModeSetting.getChildAt(index) as DarkModeSettingItem
            if (index == selectedIndex) {
                view.setSelected()
            } else {
                view.setUnselected()
            }
        }
    }

    fun updateAutoDarkModeImage() {
        // Each item re-reads the global dark-mode flag. Only auto-type items change their image.
        for (index in 0..llDarkModeSetting.childCount - 1) {
            val view = llDarkModeSetting.getChildAt(index) as DarkModeSettingItem
            view.updateAutoDarkModeImage()
        }
    }
}
