/*
 * Shows a menu row with an icon, an English title and a switch, and hands each user toggle to a
 * caller-supplied handler that answers through a callback with the state to keep. The isChecking
 * flag ties the switch listener to that callback: it is set before the handler runs and cleared
 * only when the handler reports back.
 */
package whiz.u.library.widget.menu

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.Switch
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.data.entity.AppSettingMenuItem
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.widget.general.USparkTextView

class MenuSingleTitleToggleView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_menu_single_title_toggle)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_menu_single_title_toggle)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_menu_single_title_toggle)
    }

    /**
     * While true, switch changes are ignored, including the one caused by applying the handler's
     * result; if the handler never calls back, later toggles are never reported.
     */
    private var isChecking = false

    fun init(
        menu: AppSettingMenuItem, onSwitchToggle: ((menuId: String, isSwitchedOn: Boolean, onToggleResult: (Boolean) -> Unit) -> Unit)
    ) {
        findViewById<ImageView>(R.id.ivSingleIcon).show(menu.resId)
        findViewById<USparkTextView>(R.id.tvSingleTitle).text = menu.titleEn
        findViewById<Switch>(R.id.sToggle).apply {
            // Null counts as unchecked; this is set before the listener is attached, so it is not
            // reported to the handler.
            isChecked = menu.isChecked == true
            setOnCheckedChangeListener { button, isChecked ->
                if (!isChecking) {
                    isChecking = true
                    // menuId must be non-null here or the !! throws on the first toggle.
                    onSwitchToggle.invoke(menu.menuId!!, isChecked) {
                        button.isChecked = it
                        isChecking = false
                    }
                }
            }
        }
    }
}
