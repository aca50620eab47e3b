/*
 * Shows a bottom-anchored, non-cancelable confirmation dialog for a scanned event attendee, with
 * photo, code, name and a horizontal list of ticket items parsed from a JSON string. Data flows
 * from the Builder or newInstance into the arguments bundle, into four fields during onCreate,
 * back out through onSaveInstanceState, and onto the views in onViewCreated. The hosting activity
 * receives both button clicks. Cancel also dismisses the dialog, while confirm leaves it open.
 * Ticket JSON is decoded with Gson into EventTicketInformationItem objects and handed to
 * EventTicketInformationItemAdapter.
 */
package whiz.u.library.widget.event.qr_code_reader

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.GsonBuilder
import whiz.u.library.R
import whiz.u.library.data.entity.EventTicketInformationItem
import whiz.u.library.extension.NullStringToEmptyAdapterFactory
import whiz.u.library.extension.show
import whiz.u.library.widget.event.ticket.EventTicketInformationItemAdapter
import whiz.u.library.widget.general.USparkTextView

class EventAttendeeQRCodeScannerConfirmationDialog: DialogFragment() {
    //--- Variables ---//
    var attendeeImage: String? = null
    var attendeeStudentCode: String? = null
    var attendeeFullName: String? = null
    /**
     * Holds the raw JSON array of ticket items as a string, so it fits in a bundle. It is parsed
     * only when the view is built.
     */
    var ticketItemsJson: String? = null

    //--- Interfaces ---//
    var dialogClickListener: DialogOnClickListener? = null
    interface DialogOnClickListener {
        fun onDialogPositiveClickListener(v: View)
        fun onDialogNegativeClickListener(v: View)
    }

    //--- Default Fragment Functions ---//
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A first creation reads the arguments, and a recreation reads the saved bundle instead.
        // Without arguments, all four fields stay null and the ticket list is hidden.
        if (savedInstanceState == null) arguments?.let { onInitInstance(it) }
        else onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("attendeeImage", attendeeImage)
        outState.putString("attendeeStudentCode", attendeeStudentCode)
        outState.putString("attendeeFullName", attendeeFullName)
        outState.putString("ticketItemsJson", ticketItemsJson)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.let {
            it.setCanceledOnTouchOutside(false)
            // Touches outside the dialog and the back key are both ignored, so only the buttons,
            // or the activity, can close it.
            isCancelable = false
            setDialogAnimation(it.window)
        }
        return inflater.inflate(R.layout.view_event_qrcode_confirm_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initInstance()
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, once the dialog window is shown. The width fills the screen and the
        // height follows the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    //--- Effective Constructor Life Cycle Functions ---//
    private fun onInitInstance(b: Bundle) {
        attendeeImage = b.getString("attendeeImage")
        attendeeStudentCode = b.getString("attendeeStudentCode")
        attendeeFullName = b.getString("attendeeFullName")
        ticketItemsJson = b.getString("ticketItemsJson")
    }

    private fun onRestoreInstanceState(b: Bundle?){
        attendeeImage = b?.getString("attendeeImage")
        attendeeStudentCode = b?.getString("attendeeStudentCode")
        attendeeFullName = b?.getString("attendeeFullName")
        // A key missing from the saved bundle leaves its field null, which for the ticket JSON
        // hides the list.
        ticketItemsJson = b?.getString("ticketItemsJson")
    }

    //--- Init View ---//
    private fun initInstance() {
        // The host activity must implement DialogOnClickListener, or this cast throws
        // ClassCastException.
        dialogClickListener = activity as DialogOnClickListener

        requireView().findViewById<CardView>(R.id.cvSave).setOnClickListener {
            // Unlike cancel, this does not call dismiss, so the dialog stays open after confirming
            // until something else closes it.
            dialogClickListener?.onDialogPositiveClickListener(it)
        }
        requireView().findViewById<CardView>(R.id.lyCancel).setOnClickListener {
            dialogClickListener?.onDialogNegativeClickListener(it)
            dismiss()
        }

        // A null, empty or whitespace-only image shows the bundled placeholder, so the non-null
        // assertion on the next line never sees null.
        if(attendeeImage.isNullOrBlank()) requireView().findViewById<ImageView>(R.id.ivProfile).show(R.drawable.ic_male_circular)
        else requireView().findViewById<ImageView>(R.id.ivProfile).show(attendeeImage!!)

        requireView().findViewById<USparkTextView>(R.id.tvAttendeeCode).text = attendeeStudentCode
        requireView().findViewById<USparkTextView>(R.id.tvAttendeeName).text = attendeeFullName

        // Unparsable JSON falls back to an empty list; a missing one hides the list
        val ticketItems = if (ticketItemsJson == null) null else try {
            // A new Gson is built on each call, with NullStringToEmptyAdapterFactory registered
            // and dates read as year-month-day, a literal T, then hours, minutes and seconds with
            // no zone.
            val gson = GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory()).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
            val tempTicketItems: Array<EventTicketInformationItem> = gson.fromJson(ticketItemsJson, Array<EventTicketInformationItem>::class.java)
            // The array is copied into an ArrayList for the adapter. An empty JSON array gives an
            // empty list and a visible but empty RecyclerView.
            ArrayList(tempTicketItems.asList())
        } catch (e: Exception) {
            arrayListOf<EventTicketInformationItem>()
        }
        if (ticketItems != null) {
            // Items scroll sideways in one row. The manager's orientation also sets the direction
            // in which dividers are drawn.
            val manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.rvTicketInfoItem).apply {
                layoutManager = manager
                addItemDecoration(DividerItemDecoration(context, manager.orientation).apply {
                    // If the divider drawable cannot be loaded, the decoration keeps its default
                    // divider.
                    ContextCompat.getDrawable(context, R.drawable.divider_event_ticket_item)?.let { setDrawable(it) }
                })
                adapter = EventTicketInformationItemAdapter(context, ticketItems)
            }
        } else {
            // Reached only when the JSON field is null. The Builder and newInstance always store a
            // non-null string, so this needs the arguments to be absent.
            requireView().findViewById<RecyclerView>(R.id.rvTicketInfoItem).visibility = View.GONE
        }
    }

    private fun setDialogAnimation(window: Window?) {
        window?.apply {
            setBackgroundDrawableResource(R.drawable.bg_event_detail)
            setGravity(Gravity.BOTTOM)
            attributes.windowAnimations = R.style.AdvisorDialogAnimationStyle
        }
    }

    /* Properties Builder */

    class Builder {
        var attendeeImage: String? = null
        var attendeeStudentCode: String? = null
        var attendeeFullName: String? = null
        var ticketItemsJson: String? = null

        /**
         * The parameters are non-null, but the fields stay nullable so that build() still works if
         * this is never called.
         */
        fun attendee(attendeeImage: String, attendeeCode: String, attendeeFullName: String, ticketItemsJson: String) = apply {
            this.attendeeImage = attendeeImage
            this.attendeeStudentCode = attendeeCode
            this.attendeeFullName = attendeeFullName
            this.ticketItemsJson = ticketItemsJson
        }

        /**
         * Unset fields become empty strings, so the ticket JSON is never null when built this way
         * and the list branch is always taken.
         */
        fun build() = newInstance(
            attendeeImage ?: "",
            attendeeStudentCode ?: "",
            attendeeFullName ?: "",
            ticketItemsJson ?: ""
        )
    }

    companion object {
        fun newInstance(attendeeImage: String, attendeeStudentCode: String, attendeeFullName: String, ticketItemsJson: String) =
            EventAttendeeQRCodeScannerConfirmationDialog().apply {
                arguments = Bundle().apply {
                    putString("attendeeImage", attendeeImage)
                    putString("attendeeStudentCode", attendeeStudentCode)
                    putString("attendeeFullName", attendeeFullName)
                    putString("ticketItemsJson", ticketItemsJson)
                }
            }
    }
}
