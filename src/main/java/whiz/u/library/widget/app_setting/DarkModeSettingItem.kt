/*
 * One selectable card for a dark-mode type. `init` picks the image and title for the type and
 * registers the click handler. `setSelected` and `setUnselected` switch the check's visibility and
 * the card colors. Selection state is held only in the check's visibility, which the click handler
 * reads to decide whether to report a click.
 */
package whiz.u.library.widget.app_setting

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_dark_mode_setting_item.view.*
import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.enumeration.DarkMode
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show

class DarkModeSettingItem : ConstraintLayout {
    /**
     * The type is kept so `updateAutoDarkModeImage` can tell whether this card is the auto one. It
     * stays empty until `init` runs.
     */
    var darkModeType: String = ""
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_dark_mode_setting_item)
        darkModeType = ""
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_dark_mode_setting_item)
        darkModeType = ""
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_dark_mode_setting_item)
        darkModeType = ""
    }

    fun init(type: String, onClicked: (String) -> Unit) {
        darkModeType = type
        // A type matching none of the three branches leaves the image and title as inflated from
        // the layout.
        if (type == DarkMode.AUTO.type) {
            // The auto image reflects the global flag only at this moment.
            // `updateAutoDarkModeImage` must be called to refresh it later.
            if (USparkLibrary.isDarkModeEnabled) {
                ivImage.show(R.drawable.dark_mode_auto_dark)
            } else {
                ivImage.show(R.drawable.dark_mode_auto_light)
            }
            tvTitle.text = resources.getString(R.string.dark_mode_auto)
        } else if (type == DarkMode.LIGHT.type) {
            ivImage.show(R.drawable.dark_mode_light)
            tvTitle.text = resources.getString(R.string.dark_mode_light)
        } else if (type == DarkMode.DARK.type) {
            ivImage.show(R.drawable.dark_mode_dark)
            tvTitle.text = resources.getString(R.string.dark_mode_dark)
        }

        cvImage.setCardBackgroundColor(AppColor.Primary().v500)

        // A click on a visible check is ignored, so a card can only report its type after
        // `setUnselected` has hidden the check.
        clItem.setOnClickListener {
            // Only report a click when this item is not already selected
            if (ivCheck.visibility == View.GONE) {
                onClicked(type)
            }
        }
    }

    fun setSelected() {
        ivCheck.visibility = View.VISIBLE
        // The same primary color fills the checkbox card and its stroke, so the selected box looks
        // solid.
        val color = AppColor.Primary().v500
        cvCheckBox.setCardBackgroundColor(color)
        cvCheckBox.setStrokeColor(color)
    }

    fun setUnselected() {
        ivCheck.visibility = View.GONE
        // Unselected boxes use the base fill with a separate stroke color, which draws an outlined
        // empty box.
        cvCheckBox.setCardBackgroundColor(AppColor.ViewBasePrimary().v500)
        cvCheckBox.setStrokeColor(AppColor.ViewBaseThird().v500)
    }

    fun updateAutoDarkModeImage() {
        // On non-auto cards, including cards never passed to `init`, this does nothing.
        if (darkModeType == DarkMode.AUTO.type) {
            if (USparkLibrary.isDarkModeEnabled) {
                ivImage.show(R.drawable.dark_mode_auto_dark)
            } else {
                ivImage.show(R.drawable.dark_mode_auto_light)
            }
        }
    }
}
