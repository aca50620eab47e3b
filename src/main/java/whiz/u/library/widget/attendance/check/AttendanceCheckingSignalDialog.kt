/*
 * Shows a blocking dialog that plays the ultrasonic signal frame animation. The dialog has no
 * buttons and no way to dismiss itself.
 */
package whiz.u.library.widget.attendance.check

import android.app.Dialog
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import whiz.u.library.R

class AttendanceCheckingSignalDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity?.let { activity ->
            val builder = AlertDialog.Builder(activity)
            // Back presses and outside taps cannot close it, so whatever showed it must dismiss
            // it.
            isCancelable = false
            activity.setFinishOnTouchOutside(false)
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_attendance_checking_signal, null)

            view.findViewById<ImageView>(R.id.ivAnimation).apply {
                // The animation starts only if this resource loads as an AnimationDrawable;
                // otherwise the image stays static.
                setBackgroundResource(R.drawable.animation_ultrasonic_signal)
                (background as? AnimationDrawable)?.let { animation ->
                    animation.start()
                }
            }

            builder.setView(view)
            return builder.create()?:throw IllegalStateException()
        } ?: run {
            throw IllegalStateException()
        }
    }

}
