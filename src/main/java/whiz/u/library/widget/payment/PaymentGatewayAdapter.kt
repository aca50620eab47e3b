/*
 * Shows payment gateways in a RecyclerView. onCreateViewHolder builds a full-width
 * PaymentGatewayItemView for each row, and onBindViewHolder passes the gateway at that position,
 * plus the shared click callback, to the row's init. The item count always follows the size of the
 * list passed in at construction.
 */
package whiz.u.library.widget.payment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.PaymentGateway

class PaymentGatewayAdapter(
    private val context: Context,
    private val paymentGateways: List<PaymentGateway>,
    private val onPaymentGatewayClicked: (PaymentGateway) -> Unit
) : RecyclerView.Adapter<PaymentGatewayAdapter.ViewHolder>() {

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(PaymentGatewayItemView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        })
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull keeps a position outside the list from throwing; such a row keeps whatever it
        // showed when it was last bound.
        val paymentGateway = paymentGateways.getOrNull(position)
        if (paymentGateway != null) {
            (holder.itemView as? PaymentGatewayItemView)?.init(paymentGateway, onPaymentGatewayClicked)
        }
    }

    override fun getItemCount(): Int = paymentGateways.size
}
