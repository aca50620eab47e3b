/*
 * Renders one app-setting row with an icon, a localized title, an arrow or check indicator and an
 * optional label showing the current choice. `init` sets up everything, including the click
 * handling. A click passes either the item's English title (language items) or its menu id (other
 * items) to `onMenuClicked`, together with a completion callback. Language rows wait for that
 * callback's Boolean result before updating the row. Rows with a dialog list show the PIN duration
 * stored in shared preferences in the label.
 */
package whiz.u.library.widget.app_setting

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_app_setting_single_title.view.*
import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.AppSettingMenuItem
import whiz.u.library.data.enumeration.MenuItemType
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.utility.localize
import whiz.u.library.utility.retrieveAppSetting

class AppSettingSingleTitleView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(
            R.layout.view_app_setting_single_title
        )
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(
            R.layout.view_app_setting_single_title
        )
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(
            R.layout.view_app_setting_single_title
        )
    }

    fun init(
        menuItem: AppSettingMenuItem,
        languageTitles: Array<String>,
        onMenuClicked: (String, (Boolean) -> Unit) -> Unit
    ) {
        // The check drawable is set first. Only the change-password row swaps it for an arrow and
        // shows it. Every other row hides the check here, and the language match further down can
        // show it again.
        ivArrow.show(R.drawable.ic_check)
        if (menuItem.menuId == MenuItemType.SECURITY_CHANGE_PASSWORD.type) {
            ivArrow.show(R.drawable.ic_arrow_right)
            ivArrow.visibility = View.VISIBLE
        } else {
            ivArrow.visibility = View.GONE
        }

        ivSingleIcon.show(menuItem.resId)
        // Both titles go through `!!`, so a missing English or Thai title throws when `init` runs.
        tvSingleTitle.text = localize(menuItem.titleEn!!, menuItem.titleTh!!, menuItem.titleEn!!)

        clSingleRoot.setOnClickListener {
            // Language items report their title, other items report their menu id
            val titleEn =
                if (languageTitles.isNotEmpty()) menuItem.titleEn!! else menuItem.menuId!!
            val language = context.retrieveAppSetting().language
            // A non-empty `languageTitles` marks the row as a language item, whatever the array
            // holds.
            if (languageTitles.isNotEmpty()) {
                // Tapping the language that is already active sends no callback.
                if (language != menuItem.language) {
                    // The caller invokes the completion with a Boolean. A true result on a row
                    // without a dialog list hides the current-selection label.
                    onMenuClicked(titleEn) { result ->
                        if (menuItem.listDialog.isEmpty() && result) {
                            tvCurrentSelected.visibility = View.GONE
                            if (menuItem.language == language) {
                                ivArrow.visibility = View.VISIBLE
                                ivArrow.setColorFilter(AppColor.Primary().v500)
                            }
                        }
                    }
                }
            } else {
                // Non-language rows get a no-op completion, so whatever result the caller reports
                // is ignored.
                onMenuClicked(titleEn) {}
            }
        }

        if (menuItem.listDialog.isNotEmpty()) {
            val sharedPref = context.getSharedPreferences(
                USparkLibrary.sharedPreferencesPinCodeDurationKey,
                Context.MODE_PRIVATE
            )
            // If the key is missing, the value is 0L, which falls through to the "immediately"
            // label.
            val duration =
                sharedPref.getLong(USparkLibrary.sharedPreferencesDurationKey, 0L)
            // Only 10, 60 and 300 have their own labels; for example, 60 shows the one-minute
            // string. Any other value shows "immediately".
            tvCurrentSelected.text = when (duration) {
                10L -> {
                    resources.getString(R.string.app_setting_ten_seconds_duration_choice)
                }
                60L -> {
                    resources.getString(R.string.app_setting_one_minute_duration_choice)
                }
                300L -> {
                    resources.getString(R.string.app_setting_five_minutes_duration_choice)
                }
                else -> {
                    resources.getString(R.string.app_setting_immediately_duration_choice)
                }
            }
        } else {
            tvCurrentSelected.visibility = View.GONE
            val language = context.retrieveAppSetting().language
            // The check is tinted with the primary color and shown only when the item's `language`
            // equals the language in the app setting at `init` time.
            if (menuItem.language == language) {
                ivArrow.visibility = View.VISIBLE
                ivArrow.setColorFilter(AppColor.Primary().v500)
            }
        }
    }
}
