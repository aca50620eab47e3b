/*
 * Renders a flat list of Item values. An item with a paymentList becomes a tuition row, and one
 * without becomes a year header. getItemViewType picks the type from that rule, onCreateViewHolder
 * builds the matching view, and onBindViewHolder casts the holder's view back to fill it in.
 */
package whiz.u.library.widget.payment.payment_list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.PaymentList

class PaymentListAdapter(
        private val context: Context,
        private var items: List<Item>,
        private var onPaymentListItemClicked: (orderId: Long, semesterId: Long, paymentStatus: String) -> Unit)
    : RecyclerView.Adapter<PaymentListAdapter.ViewHolder>() {

    /**
     * The value ints are what getItemViewType returns and what onCreateViewHolder compares
     * against.
     */
    enum class PaymentListType(val value: Int) {
        HEADER(0), TUITION(1)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == PaymentListType.HEADER.value) {
            ViewHolder(PaymentListHeaderView(context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
            })
        } else {
            ViewHolder(PaymentListItemView(context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
            })
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * getOrNull skips out-of-range positions. The as? casts make a holder whose view type does not
     * match the item bind nothing rather than throw.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        items.getOrNull(position)?.let {
            it.paymentList?.let { paymentList ->
                (holder.itemView as? PaymentListItemView)?.init(paymentList, onPaymentListItemClicked)
            } ?: run {
                // No payment list bound: treat the row as a year header
                (holder.itemView as? PaymentListHeaderView)?.init(it.year)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // For example, Item(2021, null) yields 0 (header) and Item(0, p) with non-null p yields 1
        // (tuition).
        return if (items.getOrNull(position)?.paymentList != null) PaymentListType.TUITION.value else PaymentListType.HEADER.value
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * year is read only for header rows, and paymentList only for tuition rows.
     */
    data class Item(var year: Int = 0, var paymentList: PaymentList? = null)
}
