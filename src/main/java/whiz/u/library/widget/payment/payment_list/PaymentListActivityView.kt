/*
 * Shows payment rows in a pull-to-refresh list. init wires the RecyclerView with a vertical
 * LinearLayoutManager, a divider and a PaymentListAdapter. That adapter reads this view's own
 * paymentListItems object. updatePaymentList later refills that same object in place and notifies
 * the adapter, so the adapter never needs a new list. The caller sets the refresh spinner, refresh
 * callback and latest-update label separately.
 */
package whiz.u.library.widget.payment.payment_list

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.view_payment_list_activity.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showViewState

class PaymentListActivityView : ConstraintLayout {
    /**
     * The adapter keeps a reference to this exact list. Contents must be replaced with
     * clear/addAll rather than by assigning a new list, or the adapter would keep showing the old
     * rows.
     */
    private var paymentListItems = mutableListOf<PaymentListAdapter.Item>()


    constructor(context: Context) : super(context) {
        inflate(R.layout.view_payment_list_activity)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_payment_list_activity)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_payment_list_activity)
    }


    /**
     * Each call adds one more item decoration and builds a new adapter, so calling it repeatedly
     * stacks dividers.
     */
    fun init(
            paymentList: List<PaymentListAdapter.Item>,
            onPaymentListItemClicked: (orderId: Long, semesterId: Long, paymentStatus: String) -> Unit
    ) {
        paymentListItems.clear()
        paymentListItems.addAll(paymentList)

        val manager = LinearLayoutManager(context)
        with (rvPaymentList) {
            layoutManager = manager
            addItemDecoration(DividerItemDecoration(context, manager.orientation).apply {
                setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_list_item)!!)
            })
            adapter = PaymentListAdapter(context,
                    paymentListItems,
                    onPaymentListItemClicked)
        }
    }

    fun updatePaymentList(paymentList: List<PaymentListAdapter.Item>) {
        paymentListItems.clear()
        paymentListItems.addAll(paymentList)

        // If init has not run yet, the adapter is null and nothing is notified. The list is still
        // filled, so a later init shows these rows.
        rvPaymentList.adapter?.notifyDataSetChanged()
    }

    fun setLatestUpdateDatetime(data: DataWrapper<out Any>?) {
        tvLatestUpdate.showViewState(data)
    }

    fun setSwipeRefreshLayout(isLoading : Boolean?){
        // Both null and false stop the refresh indicator; only true shows it.
        srlPaymentList.isRefreshing = (isLoading == true)
    }

    fun setOnRefresh(onRefresh : () -> Unit){
        // Setting a listener replaces any earlier one, so only the latest onRefresh is invoked.
        srlPaymentList.setOnRefreshListener {
            onRefresh.invoke()
        }
    }
}
