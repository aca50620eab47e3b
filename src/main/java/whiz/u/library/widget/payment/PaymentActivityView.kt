/*
 * Shows a tuition payment screen: the fee breakdown, any scholarship deduction, the payment
 * options, the payment gateways, a billing address and a list of past receipts. A two-tab segment
 * switches between the payment sections and the receipt list. renderTuitionFees fills the fee part
 * and then invokes the caller's gateway and receipt callbacks. Three private flags, set during
 * rendering, decide which payment sections showPaymentView reveals. Completed tuition hides the
 * segment and leaves only the receipt list showing.
 */
package whiz.u.library.widget.payment

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import kotlinx.android.synthetic.main.view_payment_activity.view.*
import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.PaymentGateway
import whiz.u.library.data.entity.PaymentOption
import whiz.u.library.data.entity.PaymentReceipt
import whiz.u.library.data.entity.Student
import whiz.u.library.data.entity.Tuition
import whiz.u.library.data.enumeration.PaymentStatus
import whiz.u.library.data.enumeration.PaymentType
import whiz.u.library.extension.gone
import whiz.u.library.extension.inflate
import whiz.u.library.extension.invisible
import whiz.u.library.extension.thousands
import whiz.u.library.extension.toLocalizedYear
import whiz.u.library.extension.visible

class PaymentActivityView: ConstraintLayout {

  /**
   * Set by renderTuitionFees. showPaymentView reads it to decide whether the option picker is
   * shown.
   */
  private var hasPaymentOption = false
  /**
   * Starts false. initBillingAddress and renderPaymentGateways only see the real value after
   * renderTuitionFees has reached its non-completed branch.
   */
  private var isPaymentAvailable = false
  private var hasPaymentGateway = false

  constructor(context: Context) : super(context) {
    inflate(R.layout.view_payment_activity)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
    inflate(R.layout.view_payment_activity)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    inflate(R.layout.view_payment_activity)
  }

  /**
   * Tab 0 calls showPaymentView and tab 1 calls showReceiptView. Pull-to-refresh is turned on only
   * when the library is in student mode.
   */
  fun init(isGuardianMode: Boolean, student: Student? = null, onRefresh: () -> Unit) {
    vSegment.init(
      arrayOf(
        resources.getString(R.string.payment_tuition_remaining_text),
        resources.getString(R.string.payment_tuition_paid_text)
      )
    ) {
      when(it) {
        0 -> showPaymentView()
        1 -> showReceiptView()
      }
    }

    if (USparkLibrary.isStudent) {
      srlTuition.isEnabled = true
      srlTuition.setOnRefreshListener { onRefresh() }
    } else {
      srlTuition.isEnabled = false
    }

    // Guardian mode with a student turns refresh off even in student mode, and shows that
    // student's profile header.
    if (isGuardianMode && student != null) {
      srlTuition.isEnabled = false
      vStudentProfileHeader.visible()
      vStudentProfileHeader.init(student)
    }
  }

  fun setSwipeRefreshLayout(isLoading: Boolean) {
    srlTuition.isRefreshing = isLoading
  }

  /**
   * Passes isPaymentAvailable as it stands when this is called, so calling this before
   * renderTuitionFees passes false.
   */
  fun initBillingAddress(addressLine1: String, addressLine2: String, postalCode: String) {
    tvPaymentAddressReceiptTitle.visible()
    vPaymentAddressReceiptOption.init(isPaymentAvailable, addressLine1, addressLine2, postalCode)
  }

  fun updateAddress(addressLine1: String, addressLine2: String, postalCode: String) {
    vPaymentAddressReceiptOption.updateAddress(addressLine1, addressLine2, postalCode)
  }

  fun renderTuitionFees(
    tuition: Tuition,
    renderPaymentGateway: () -> Unit,
    renderPaymentReceipt:() -> Unit,
    onPaymentOptionSelected: ((PaymentOption) -> Unit)
  )
  {

    tvTuitionTerm.text = resources.getString(R.string.payment_schedule_title, tuition.term, tuition.year.toLocalizedYear())

    nsvContainer.visible()
    // Rows are cleared first so that rendering again does not repeat the fee items.
    llFee.removeAllViews()
    tuition.feeItems.forEach {
      val feeItemView = FeeItemView(context)
      feeItemView.init(it)
      llFee.addView(feeItemView)
    }

    tvTotal.text = resources.getString(R.string.payment_total_fee, tuition.totalAsFloat.thousands(2))

    if (tuition.isScholarship) {
      tvLine.visible()
      tvScholarshipDeductionTotalTitle.visible()
      tvScholarshipDeductionTotal.apply {
        visible()
        text = tuition.totalScholarshipAsString
      }
    } else {
      tvLine.gone()
      tvScholarshipDeductionTotalTitle.gone()
      tvScholarshipDeductionTotal.gone()
    }

    // The installment title is set only when there is more than one installment. For example,
    // three installments with one paid pass 1 and 3 into the title. Otherwise the title keeps
    // whatever text it had before.
    val installmentOptions = tuition.paymentOptions.filter { it.type == PaymentType.INSTALLMENT.type }
    if (installmentOptions.count() > 1) {
      tvPaymentOption.text = resources.getString(
        R.string.payment_installment_title,
        installmentOptions.filter { it.isPaid }.count(),
        installmentOptions.count()
      )
    }

    // Completed tuition returns early: the payment flags stay as they were and the gateway
    // callback is not invoked.
    if (tuition.status == PaymentStatus.COMPLETED.status) {
      showReceiptView()
      renderPaymentReceipt()
      vSegment.gone()
      return
    }

    isPaymentAvailable = tuition.paymentOptions.any { it.isPaymentAvailable }
    if (tuition.paymentOptions.isNotEmpty()) {
      hasPaymentOption = true
      vPaymentOption.init(tuition.paymentOptions) {
        onPaymentOptionSelected.invoke(it)
      }
      renderPaymentGateway.invoke()
    } else {
      // With no options, both flags are cleared, so showPaymentView will not reveal the option or
      // gateway sections.
      hasPaymentOption = false
      hasPaymentGateway = false
    }

    renderPaymentReceipt.invoke()
    vSegment.selectTab(0)
  }

  /**
   * hasPaymentGateway is taken from this list. The gateways are laid out two per row.
   */
  fun renderPaymentGateways(paymentGateways: List<PaymentGateway>, navigateToPaymentGateway: ((PaymentGateway) -> Unit)) {
    hasPaymentGateway = paymentGateways.isNotEmpty()
    rvGateway.layoutManager = GridLayoutManager(rvGateway.context, 2)
    rvGateway.adapter = PaymentGatewayAdapter(
      rvGateway.context,
      paymentGateways,
      { navigateToPaymentGateway(it) }
    )
    // The disable notices over the billing address and the options appear only when no option
    // allows payment.
    when(isPaymentAvailable) {
      true -> {
        tvDisableBillingAddress.invisible()
        tvDisableOption.invisible()
      }
      else -> {
        tvDisableBillingAddress.visible()
        tvDisableOption.visible()
      }
    }

    showPaymentView()
  }

  fun getDefaultSelectedPaymentOption(): PaymentOption? = vPaymentOption.defaultSelectedPaymentOption

  /**
   * A null tuition leaves the segment as it is. Completed tuition hides the segment. Otherwise,
   * the segment is shown and reset to tab 0 only when there are receipts.
   */
  fun renderPaymentReceipt(tuition: Tuition?, paymentReceipt: List<PaymentReceipt>, onShowReceiptClicked:(imageUrl: String) -> Unit) {

    if (tuition != null) {
      if (tuition.status == PaymentStatus.COMPLETED.status) {
        vSegment.gone()
      } else if(paymentReceipt.isNotEmpty()) {
        vSegment.visible()
        vSegment.selectTab(0)
      }
    }

    // Receipt rows are rebuilt from scratch on each call.
    vTuitionHistory.removeAllViews()
    paymentReceipt.forEach {
      val tuitionPaymentReceiptView = TuitionPaymentReceiptView(context)
      tuitionPaymentReceiptView.init(it) { imageUrl ->
        onShowReceiptClicked.invoke(imageUrl)
      }
      vTuitionHistory.addView(tuitionPaymentReceiptView)
    }
  }



  /**
   * Only reveals sections. When a flag is false, its section is not hidden here; it keeps its
   * current visibility.
   */
  private fun showPaymentView() {
    if (hasPaymentOption) {
      tvPaymentOption.visible()
      vPaymentOption.visible()
    }
    if (hasPaymentGateway) {
      tvPaymentMethod.visible()
      rvGateway.visible()
    }
    vPaymentAddressReceiptOption.visible()
    vTuitionHistory.gone()
  }

  /**
   * Also hides the address title that initBillingAddress made visible. Switching back to payments
   * does not show that title again.
   */
  private fun showReceiptView() {
    tvPaymentOption.gone()
    vPaymentOption.gone()
    tvPaymentMethod.gone()
    rvGateway.gone()
    vPaymentAddressReceiptOption.gone()
    tvPaymentAddressReceiptTitle.gone()
    vTuitionHistory.visible()
  }

  fun isUpdateAddress(address:((Boolean, String, String, String) -> Unit)) {
    vPaymentAddressReceiptOption.isUpdateAddress(address)
  }

}
