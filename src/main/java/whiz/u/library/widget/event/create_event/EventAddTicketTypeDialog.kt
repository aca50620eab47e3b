/*
 * Bottom dialog for creating or editing an event ticket type. onCreateDialog gets its view from
 * createViewFragment, which parses the optional JSON argument written by newInstance and pre-fills
 * the fields in edit mode. onCreateDialog then wires the close button, the quantity checkbox, the
 * date picker and the submit button. selectedDate is shared by the prefill, the date picker
 * callback and the submit check. Submitted values go to a DialogOnClickListener, taken from the
 * parent fragment or else the hosting activity.
 */
package whiz.u.library.widget.event.create_event

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.google.gson.GsonBuilder

import java.util.Calendar
import java.util.Date

import org.jetbrains.anko.alert

import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.EventManagementTicketType
import whiz.u.library.extension.NullStringToEmptyAdapterFactory
import whiz.u.library.extension.toDP
import whiz.u.library.extension.toEventCreateTicketFormat
import whiz.u.library.extension.toJson
import whiz.u.library.widget.general.USparkEditText
import whiz.u.library.widget.general.USparkTextView

class EventAddTicketTypeDialog : DialogFragment() {
    /**
     * createViewFragment reassigns this on every call, so a value set before the dialog is created
     * is overwritten.
     */
    var dialogClickListener: DialogOnClickListener? = null
    /**
     * Starts at the current moment and is changed in place by each date pick. The next picker
     * therefore opens on the last chosen day, and the time of day stays the one captured here.
     */
    private var calendar = Calendar.getInstance()


    /**
     * JSON written by newInstance. A null ticket type is stored as a null string, which reads back
     * here as "" and means create mode.
     */
    private val eventManagementTicketType: String by lazy {
        arguments?.getString("eventManagementTicketType")
            ?: ""
    }

    /**
     * Null until a date is picked or, in edit mode, copied from validUntil. Submit refuses to
     * continue while it is null.
     */
    var selectedDate: Date? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = createViewFragment()
        val dialog = AlertDialog.Builder(context).create()
        dialog.apply {
            setView(view)
            setCanceledOnTouchOutside(true)
            setCancelable(true)
        }
        setDialogAnimation(dialog.window)

        view.findViewById<ImageView>(R.id.ivClose).setOnClickListener { dialog.dismiss() }
        // A checked box stands for quantity 0. The field is hidden here, "0" is sent on submit,
        // and the prefill checks the box for a stored 0.
        view.findViewById<AppCompatCheckBox>(R.id.cbQuantity).setOnClickListener {
            if (view.findViewById<AppCompatCheckBox>(R.id.cbQuantity).isChecked) {
                view.findViewById<USparkEditText>(R.id.etQuantity).visibility = View.GONE
            } else {
                view.findViewById<USparkEditText>(R.id.etQuantity).visibility = View.VISIBLE
            }
        }
        view.apply {


            // All eight radii are equal, so every corner of the submit button gets the same x and
            // y radius.
            val cornerRadius = 40f.toDP(context)

            findViewById<USparkTextView>(R.id.tvCreateTicket).background =
                GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadii = floatArrayOf(
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius
                    )
                    setColor(AppColor.Primary().v500)
                }

            findViewById<USparkTextView>(R.id.tvCreateTicket).setOnClickListener {
                val ticketName = findViewById<USparkEditText>(R.id.etTicketName).text.toString()
                val description = findViewById<USparkEditText>(R.id.etDescription).text.toString()
                val quantity =
                    if (findViewById<AppCompatCheckBox>(R.id.cbQuantity).isChecked) "0" else findViewById<USparkEditText>(
                        R.id.etQuantity
                    ).text.toString()
                // A blank name, a missing date or a blank quantity shows an alert and keeps the
                // dialog open. The description may be empty.
                if (ticketName.isBlank() || selectedDate == null || quantity.isBlank()) {
                    context.alert(resources.getString(R.string.event_management_add_ticket_dialog_fill_all_box)) {
                        positiveButton(android.R.string.ok) {}
                    }.show()
                } else {
                    // id and price are always sent as 0L and 0.0. A quantity that does not parse
                    // as an Int, such as "12a" or "99999999999", is sent as 0. The check above has
                    // already ruled out a null date.
                    dialogClickListener?.onCreatedTicketTypeClick(
                        0L,
                        ticketName,
                        0.0,
                        description,
                        quantity.toIntOrNull() ?: 0,
                        selectedDate!!
                    )
                    dialog.dismiss()
                }
            }

            findViewById<USparkTextView>(R.id.tvSelectEndDate).setOnClickListener {
                renderDatePickerDialog(this)
            }
        }
        return dialog
    }

    private fun createViewFragment(): View {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_create_ticket_type, null, false)
        // Malformed JSON is logged and replaced by a default EventManagementTicketType. Gson
        // returns null for empty input, so create mode also gets the default.
        val ticketType = try {
            GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                .fromJson(eventManagementTicketType, EventManagementTicketType::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: EventManagementTicketType()


        // Edit mode is chosen from the argument text alone, not from whether parsing succeeded.
        if (eventManagementTicketType.isNotBlank()) {
            selectedDate = ticketType.validUntil

            view.findViewById<USparkTextView>(R.id.tvTitle).text =
                view.resources.getString(R.string.event_edit_ticket)
            view.findViewById<USparkTextView>(R.id.tvCreateTicket).text =
                view.resources.getString(R.string.event_edit_ticket)

            view.findViewById<USparkEditText>(R.id.etTicketName).setText(ticketType.name)
            view.findViewById<USparkEditText>(R.id.etDescription).setText(ticketType.description)
            view.findViewById<USparkTextView>(R.id.tvSelectEndDate).text =
                ticketType.validUntil.toEventCreateTicketFormat()
            // A stored quantity of 0 is shown as the checked box with the field hidden, matching
            // the "0" that submit sends.
            if (ticketType.quantity == 0L) {
                view.findViewById<USparkEditText>(R.id.etQuantity).visibility = View.GONE
                view.findViewById<AppCompatCheckBox>(R.id.cbQuantity).isChecked = true
            } else {
                view.findViewById<USparkEditText>(R.id.etQuantity)
                    .setText(ticketType.quantity.toString())
            }
        }
        // The cast throws ClassCastException if the chosen host does not implement
        // DialogOnClickListener. The parent fragment, when present, wins over the activity.
        dialogClickListener =
            if (parentFragment != null) parentFragment as DialogOnClickListener else activity as DialogOnClickListener
        return view
    }

    /**
     * Pins the window to the bottom, sets the enter and exit animation style, and moves the window
     * 25 up from the bottom edge.
     */
    private fun setDialogAnimation(window: Window?) {
        window?.apply {
            setBackgroundDrawableResource(R.drawable.bg_event_detail)
            setGravity(Gravity.BOTTOM)
            attributes.windowAnimations = R.style.AdvisorDialogAnimationStyle
            attributes.y = 25
        }
    }

    /**
     * Runs after onCreateDialog. It makes the window full width and replaces the background
     * drawable set in setDialogAnimation with a transparent one.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.apply {
            setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    companion object {

        /**
         * Omitting the argument opens the dialog in create mode. Passing a ticket type serialises
         * it to JSON for createViewFragment to read back.
         */
        fun newInstance(eventManagementTicketType: EventManagementTicketType? = null): EventAddTicketTypeDialog {
            return EventAddTicketTypeDialog().apply {
                arguments = Bundle().apply {
                    putString(
                        "eventManagementTicketType",
                        eventManagementTicketType?.toJson()
                    )
                }
            }
        }

    }

    interface DialogOnClickListener {
        fun onCreatedTicketTypeClick(
            id: Long,
            ticketName: String,
            ticketPrice: Double,
            ticketDescription: String,
            quantity: Int,
            saleEndDate: Date
        )
    }

    /**
     * context!! throws if the fragment is detached when the end-date label is tapped.
     */
    private fun renderDatePickerDialog(view: View) {
        val datePickerListener =
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                calendar.apply {
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month)
                    set(Calendar.DAY_OF_MONTH, dayOfMonth)
                }
                val textView = view.findViewById<USparkTextView>(R.id.tvSelectEndDate)
                textView.text = calendar.time.toEventCreateTicketFormat()
                textView.setTextColor(
                    ContextCompat.getColor(
                        textView.context,
                        R.color.white
                    )
                )
                // Keeps the time of day from the shared calendar. Picking 5 March on a dialog
                // created at 14:30 gives 5 March 14:30.
                selectedDate = calendar.time
            }

        val dialog = DatePickerDialog(
            context!!,
            datePickerListener,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        // Days before today are disabled, but today can still be chosen.
        dialog.datePicker.minDate = Calendar.getInstance().time.time
        dialog.show()
    }
}
