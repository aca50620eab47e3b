/*
 * Shows a list of audiences, each with a checkmark, and returns them when the user confirms.
 * newInstance, or Builder.build, stores the list in the fragment arguments under "audiences".
 * onCreateDialog reads it lazily and gives it to a SelectAudienceAdapter, whose callback writes
 * each toggle into the matching Audience.checked. The confirm button passes that same list to
 * dialogClickListener and then dismisses the dialog. onStart sets the window width and clears its
 * background so the rounded layout shows.
 */
package whiz.u.library.widget.event.create_event

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.dialog_select_audience.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.Audience
import whiz.u.library.extension.toDP
import whiz.u.library.widget.general.CustomDividerItemDecoration

class EventSelectAudienceDialog : DialogFragment() {
    /**
     * createViewFragment sets this from the host, which replaces any value assigned before the
     * dialog is created.
     */
    var dialogClickListener: DialogOnClickListener? = null

    /**
     * Falls back to an empty list when there are no arguments or no "audiences" entry, and the
     * dialog then shows no rows.
     */
    private val audiences: List<Audience> by lazy {
        arguments?.getParcelableArrayList<Audience>("audiences") ?: ArrayList()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout = createViewFragment()
        val dialog = AlertDialog.Builder(context).create()
        dialog.setView(layout)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        layout.rvAudiences.run {
            layoutManager = LinearLayoutManager(context)
            // The callback indexes audiences by adapter position. This lines up because the
            // adapter is built on this same list.
            adapter = SelectAudienceAdapter(
                context,
                audiences,
                onSelectAudience = { pos, checked ->
                    audiences.any()
                    audiences[pos].checked = checked
                }
            )

            if (itemDecorationCount == 0) {
                if (itemDecorationCount == 0) {
                    val decoration = ContextCompat.getDrawable(context, R.drawable.divider_default)!!
                    addItemDecoration(CustomDividerItemDecoration(decoration, 0))
                }
            }
        }
        layout.tvConfirm.setOnClickListener {
            dialogClickListener?.onConfirmClick(audiences)
            dismiss()
        }

        // cornerRadii takes an x and a y radius for each corner, so the eight equal values round
        // all four corners of the confirm button alike.
        val radius = toDP(40f, layout.context)
        layout.tvConfirm.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
            setColor(AppColor.Primary().v500)
        }
        return dialog
    }

    private fun createViewFragment(): View {
        return LayoutInflater.from(context).inflate(R.layout.dialog_select_audience, null, false).also {
            // The parent fragment must implement DialogOnClickListener, or the activity must when
            // there is no parent fragment. Otherwise the cast throws ClassCastException.
            dialogClickListener = if (parentFragment != null) {
                parentFragment as DialogOnClickListener
            } else {
                activity as DialogOnClickListener
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog

        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val width = toDP(300, window.context)
                val height = ViewGroup.LayoutParams.WRAP_CONTENT

                window.setLayout(width, height)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    class Builder {
        private var audiences: ArrayList<Audience> = ArrayList(0)

        /**
         * Stores the caller's list reference. build passes it to newInstance, and a builder with
         * no audiences set yields an empty list.
         */
        fun audience(audiences: ArrayList<Audience>): Builder {
            this.audiences = audiences
            return this
        }

        fun build(): EventSelectAudienceDialog {
            return newInstance(audiences)
        }
    }

    interface DialogOnClickListener {
        fun onConfirmClick(audiences: List<Audience>)
    }

    companion object {
        fun newInstance(audiences: ArrayList<Audience>) = EventSelectAudienceDialog().also {
            it.arguments = Bundle().apply {
                putParcelableArrayList("audiences", audiences)
            }
        }
    }
}
