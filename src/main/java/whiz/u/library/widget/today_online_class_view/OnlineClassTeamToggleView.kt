/*
 * Wraps a switch that turns an online class option on or off through a request the caller runs and
 * finishes later, plus a section shown only while it is enabled. init styles the switch and sends
 * user changes to onToggle. The isChecking flag, shared with setSwitchValue, stops changes made in
 * code, or made while a request is pending, from starting another request.
 */
package whiz.u.library.widget.today_online_class_view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import kotlinx.android.synthetic.main.view_online_class_team_toggle.view.*

import whiz.u.library.R
import whiz.u.library.data.entity.PlatformOnlineClass
import whiz.u.library.extension.inflate

class OnlineClassTeamToggleView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_online_class_team_toggle)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_online_class_team_toggle)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_online_class_team_toggle)
    }

    /**
     * True while a toggle request is outstanding or while code is setting the switch; the change
     * listener ignores every change while it is true.
     */
    private var isChecking = false

    fun init(onToggle: (isEnabled: Boolean, onDone: (isSuccessful: Boolean) -> Unit) -> Unit) {
        // The first entry matches checked and the second unchecked, so the track is
        // enabledClassTeamSwitchColor when on and contrastSecondary when off, while the thumb
        // stays contrastThird.
        val states = arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked))
        val trackColors = intArrayOf(
                ContextCompat.getColor(context, R.color.enabledClassTeamSwitchColor),
                ContextCompat.getColor(context, R.color.contrastSecondary))
        val trackStateList = ColorStateList(states, trackColors)
        val thumbColors = intArrayOf(
                ContextCompat.getColor(context, R.color.contrastThird),
                ContextCompat.getColor(context, R.color.contrastThird))
        val thumbStateList = ColorStateList(states, thumbColors)
        sEnable.apply {
            trackTintList = trackStateList
            thumbTintList = thumbStateList
            trackTintMode = PorterDuff.Mode.SRC
            setOnCheckedChangeListener { buttonView, isChecked ->
                if (!isChecking) {
                    isChecking = true
                    // Example: turning the switch on calls onToggle(true, cb); if cb(false)
                    // arrives, the switch flips back to off, and that flip re-enters the listener
                    // while isChecking is still true, so no second request is made.
                    onToggle(isChecked) { isSuccessful ->
                        // revert the switch when the toggle request failed
                        if (!isSuccessful) buttonView.isChecked = !buttonView.isChecked
                        isChecking = false
                    }
                }
            }
        }
    }

    /**
     * Raising the flag around the assignment means that showing a value loaded elsewhere does not
     * fire onToggle.
     */
    fun setSwitchValue(isEnabled: Boolean) {
        isChecking = true
        sEnable.isChecked = isEnabled
        isChecking = false
    }

    fun setOnlineClassVisibility(
            isEnabled: Boolean,
            onOnlineClassClicked: (userPlatformOnline: PlatformOnlineClass) -> Unit
    ) {
        if (isEnabled) vOnlineClass.visibility = View.VISIBLE
        else vOnlineClass.visibility = View.GONE
    }
}
