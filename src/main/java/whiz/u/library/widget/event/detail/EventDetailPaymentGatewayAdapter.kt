/*
 * Feeds a fixed list of payment gateways into a RecyclerView, one PaymentGatewayItemView per row
 * sized to full width and wrapped height. Each bind hands the row's gateway and the shared click
 * callback to the item view, then switches that view to its event detail presentation.
 */
package whiz.u.library.widget.event.detail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.PaymentGateway
import whiz.u.library.widget.payment.PaymentGatewayItemView

class EventDetailPaymentGatewayAdapter(
    private val context: Context,
    private val paymentGateways: List<PaymentGateway>,
    private val onPaymentGatewayClicked: ((PaymentGateway) -> Unit)
) : RecyclerView.Adapter<EventDetailPaymentGatewayAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = PaymentGatewayItemView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull skips the bind for a position outside the list, and the safe casts skip it
        // when the item view is some other type; a skipped holder keeps whatever it showed last.
        paymentGateways.getOrNull(position)?.let { data ->
            (holder.itemView as? PaymentGatewayItemView)?.init(data, onPaymentGatewayClicked)
            (holder.itemView as? PaymentGatewayItemView)?.setEventDetailPaymentView()
        }
    }

    override fun getItemCount(): Int {
        return paymentGateways.size
    }

    /**
     * The view is stored as a property, but binding reads itemView, which is the same instance.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
