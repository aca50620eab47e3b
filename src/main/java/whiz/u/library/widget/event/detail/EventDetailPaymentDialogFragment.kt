/*
 * Shows a bottom-anchored dialog with a ticket type, a price and a two-column grid of payment
 * gateways, and reports the gateway the user taps to whichever host implements
 * DialogOnClickListener. Inputs travel through the fragment arguments bundle, which newInstance
 * writes (Builder.build delegates to it) and the lazy properties read on first use, so they
 * survive fragment recreation. onCreateDialog inflates the content, resolves the listener from the
 * parent fragment or else the activity, and wires the adapter so a tap forwards the gateway and
 * then closes the dialog.
 */
package whiz.u.library.widget.event.detail

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import kotlinx.android.synthetic.main.fragment_event_detail_payment_dialog.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.PaymentGateway

class EventDetailPaymentDialogFragment : DialogFragment() {

    companion object {

        private const val TICKET_TYPE = "ticketType"
        private const val TICKET_PRICE = "ticketPrice"
        private const val PAYMENT_GATEWAY = "paymentGateways"

        fun newInstance(ticketType: String, ticketPrice: String, paymentGateways: ArrayList<PaymentGateway>): EventDetailPaymentDialogFragment {
            val fragment = EventDetailPaymentDialogFragment()
            val bundle = Bundle()
            bundle.putString(TICKET_TYPE, ticketType)
            bundle.putString(TICKET_PRICE, ticketPrice)
            bundle.putParcelableArrayList(PAYMENT_GATEWAY, paymentGateways)
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * A missing argument falls back to an empty string, so the matching text view is left blank
     * instead of failing.
     */
    private val ticketType by lazy { arguments?.getString(TICKET_TYPE) ?: "" }
    private val ticketPrice by lazy { arguments?.getString(TICKET_PRICE) ?: "" }
    /**
     * Falls back to an empty list, which leaves the grid with zero items.
     */
    private val paymentGateways by lazy {
        arguments?.getParcelableArrayList<PaymentGateway>(PAYMENT_GATEWAY)
            ?: kotlin.collections.ArrayList(0)
    }

    /**
     * Overwritten every time the content view is built, so any value assigned from outside before
     * the dialog is shown is replaced.
     */
    var dialogClickListener: DialogOnClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = createViewFragment()
        val dialog = AlertDialog.Builder(context).create()
        dialog.setView(view)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        // The !! throws if the newly created dialog has no window.
        val window = dialog.window!!
        setDialogAnimation(window)

        view.btnClose.setOnClickListener {
            dialog.dismiss()
        }

        return dialog
    }

    private fun createViewFragment(): View {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.fragment_event_detail_payment_dialog, null, false)
        // The parent fragment, when there is one, or else the hosting activity must implement
        // DialogOnClickListener; otherwise this cast throws while the dialog is being created.
        dialogClickListener = if (parentFragment != null) {
            parentFragment as DialogOnClickListener
        } else {
            activity as DialogOnClickListener
        }
        view.rvPaymentGateway.apply {
            layoutManager = GridLayoutManager(context, 2)
            // The tap callback notifies the listener first and only then dismisses, so the host
            // handles the choice before the dialog goes away.
            adapter = EventDetailPaymentGatewayAdapter(context!!, paymentGateways) {
                dialogClickListener?.onPaymentGatewayClicked(it)
                this@EventDetailPaymentDialogFragment.dismiss()
            }
        }
        // The same price string fills both the summary field and the ticket price field.
        view.tvSummaryPrice.text = ticketPrice
        view.tvTicketPrice.text = ticketPrice
        view.tvTicketType.text = ticketType
        return view
    }

    private fun setDialogAnimation(window: Window) {
        window.apply {
            setBackgroundDrawableResource(R.drawable.bg_event_detail)
            setGravity(Gravity.BOTTOM)
            // Because gravity is BOTTOM, y lifts the window 25 pixels up from the bottom edge.
            attributes.windowAnimations = R.style.AdvisorDialogAnimationStyle
            attributes.y = 25
        }
    }

    /**
     * Contract the host fragment or activity implements to receive the gateway the user picked.
     */
    interface DialogOnClickListener {
        fun onPaymentGatewayClicked(paymentGateWay: PaymentGateway)
    }

    /**
     * Collects values through chained setters and passes them to newInstance; ticketType and
     * ticketPrice are lateinit, so build throws UninitializedPropertyAccessException unless both
     * setters were called first.
     */
    class Builder {

        private lateinit var ticketType: String
        private lateinit var ticketPrice: String
        private val paymentGateWay: kotlin.collections.ArrayList<PaymentGateway> = kotlin.collections.ArrayList(0)

        fun ticketType(ticketType: String): Builder {
            this.ticketType = ticketType
            return this
        }

        fun ticketPrice(ticketPrice: String): Builder {
            this.ticketPrice = ticketPrice
            return this
        }

        /**
         * Appends rather than replaces, so repeated calls accumulate gateways, duplicates
         * included.
         */
        fun paymentGateWay(paymentGateWay: List<PaymentGateway>): Builder {
            this.paymentGateWay.addAll(paymentGateWay)
            return this
        }

        fun build(): EventDetailPaymentDialogFragment {
            return newInstance(ticketType, ticketPrice, paymentGateWay)
        }
    }

}
