/*
 * A notification menu row with a title, an optional subtitle and a switch. init fills the row from
 * an AppSettingMenuItem and connects the switch to the caller's callback. That callback receives
 * the menu id, the new switch state and a completion lambda. The private isSubscribing flag is
 * shared by the listener and that completion lambda, and it allows only one request to be pending
 * at a time.
 */
package whiz.u.library.widget.menu.notification_menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_notification_menu_single_title_toggle.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.AppSettingMenuItem
import whiz.u.library.extension.inflate
import whiz.u.library.utility.localize

class NotificationMenuSingleTitleToggleView : ConstraintLayout {

    // ========================================================================
    // region Constructor method
    // ========================================================================
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_notification_menu_single_title_toggle);
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_notification_menu_single_title_toggle)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_notification_menu_single_title_toggle)
    }
    // endregion

    private var isSubscribing = false

    fun init(menu: AppSettingMenuItem,
             onNotificationSwitchToggle: (toggleMenuId: String, checked: Boolean, onNotificationTogglingFinished: (toggleSuccess: Boolean) -> Unit) -> Unit) {

        // Set menu title
        tvNotificationMenuSingleToggleTitle.text = localize(menu.titleEn!!, menu.titleTh!!, menu.titleCn!!)

        // Set menu sub title
        if (menu.description.isNullOrBlank()) {
            tvNotificationMenuSingleToggleSubtitle.visibility = View.GONE
        } else {
            tvNotificationMenuSingleToggleSubtitle.text = menu.description
        }
        // A null isEnabled counts as disabled.
        isEnabled = menu.isEnabled ?: false

        // Check sub title empty and show/hide subtitle
        if (!menu.description.isNullOrBlank()) {
            // Visibility is set in both branches, so a row first bound without a subtitle shows it
            // again when it is bound again with one.
            tvNotificationMenuSingleToggleSubtitle.visibility = View.VISIBLE
        } else {
            tvNotificationMenuSingleToggleSubtitle.visibility = View.GONE
        }

        // Set toggle switch
        sNotificationMenuToggle.apply {
            // On the first init the listener is not yet attached, so setting the initial state
            // here sends no request.
            isChecked = menu.isChecked ?: false
            setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(toggleButton: CompoundButton, isChecked: Boolean) {
                    // Only one request runs at a time. Changes made while one is pending are
                    // undone on the switch until the callback runs.
                    if (!isSubscribing) {
                        isSubscribing = true
                        // The caller must invoke the completion lambda once for each request;
                        // until then isSubscribing stays true and every later change is reverted.
                        // A null menu id throws here.
                        onNotificationSwitchToggle.invoke(menu.id!!, isChecked) {
                            if (!it) {
                                // On failure the switch is flipped back without firing this listener.
                                toggleButton.setOnCheckedChangeListener(null)
                                toggleButton.isChecked = !isChecked
                                toggleButton.setOnCheckedChangeListener(this)
                            }
                            isSubscribing = false
                        }
                    } else {
                        // Example: the switch goes from on to off, which sends a request with
                        // false; a tap back to on before the reply is turned back to off here, and
                        // no second request is sent.
                        toggleButton.setOnCheckedChangeListener(null)
                        toggleButton.isChecked = !isChecked
                        toggleButton.setOnCheckedChangeListener(this)
                    }
                }
            })
        }
    }
}
