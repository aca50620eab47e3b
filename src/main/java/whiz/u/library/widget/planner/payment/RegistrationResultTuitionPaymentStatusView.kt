/*
 * Shows the tuition payment status of a registration result as an icon, a coloured label and a
 * payment button. Each constructor calls the inflate extension with the same layout, so the child
 * views exist before init is called. init compares the status string with the PaymentStatus
 * values, then sets the icon, text, text colour and button colour from that one result. It also
 * routes button clicks to the given callback and rounds the button's corners once it has been laid
 * out. hideShowTuitionButton removes the button, and later init calls do not bring it back.
 */
package whiz.u.library.widget.planner.payment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.view_registration_result_tuition_payment_status.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.enumeration.PaymentStatus
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.toDP

class RegistrationResultTuitionPaymentStatusView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_registration_result_tuition_payment_status)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_registration_result_tuition_payment_status)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_registration_result_tuition_payment_status)
    }

    /**
     * The status is checked in the order AVAILABLE, PENDING, COMPLETED, INSTALLMENT. Any other
     * string, including an empty or unknown one, takes the not-available branch. A repeat call
     * overwrites the icon, text, colours and click listener.
     */
    fun init(paymentStatus: String, goToPayment:()->Unit) {
        val primaryColor = AppColor.Primary().v500
        val greenColor = AppColor.Accents.Green().v500
        val orangeColor = AppColor.Accents.Orange().v500
        val yellowColor = AppColor.Accents.Yellow().v500
        // This colour comes from a colour resource through ContextCompat, while the other colours
        // come from AppColor.
        val availableColor = ContextCompat.getColor(context, R.color.registrationResultTuitionPaymentAvailableColor)
        val notAvailableColor = AppColor.Accents.Gray().v400
        val gray300Color = AppColor.Accents.Gray().v300

        if(paymentStatus == PaymentStatus.AVAILABLE.status) {
            ivPaymentStatus.show(R.drawable.ic_payment_available)

            tvPaymentStatus.text = tvPaymentStatus.resources.getString(R.string.registration_result_payment_available)
            tvPaymentStatus.setTextColor(availableColor)

            // The first four statuses all give the button the primary colour. Only the fallback
            // branch greys it with Gray v300.
            cvNavigateToPayment.setCardBackgroundColor(primaryColor)

        }
        else if(paymentStatus == PaymentStatus.PENDING.status) {
            ivPaymentStatus.show(R.drawable.ic_payment_pending)

            tvPaymentStatus.text = tvPaymentStatus.resources.getString(R.string.registration_result_payment_pending)
            tvPaymentStatus.setTextColor(orangeColor)

            cvNavigateToPayment.setCardBackgroundColor(primaryColor)
        }
        else if(paymentStatus == PaymentStatus.COMPLETED.status) {
            ivPaymentStatus.show(R.drawable.ic_payment_completed)

            tvPaymentStatus.text = tvPaymentStatus.resources.getString(R.string.registration_result_payment_completed)
            tvPaymentStatus.setTextColor(greenColor)

            cvNavigateToPayment.setCardBackgroundColor(primaryColor)
        }
        else if(paymentStatus == PaymentStatus.INSTALLMENT.status) {
            ivPaymentStatus.show(R.drawable.ic_payment_installment)

            tvPaymentStatus.text = tvPaymentStatus.resources.getString(R.string.registration_result_payment_installment)
            tvPaymentStatus.setTextColor(yellowColor)

            cvNavigateToPayment.setCardBackgroundColor(primaryColor)

        }
        else {
            ivPaymentStatus.show(R.drawable.ic_payment_unavailable)

            tvPaymentStatus.text = tvPaymentStatus.resources.getString(R.string.registration_result_payment_not_available)
            tvPaymentStatus.setTextColor(notAvailableColor)

            cvNavigateToPayment.setCardBackgroundColor(gray300Color)
        }

        // The click listener is set for every status, so the button still calls goToPayment
        // when shown greyed out as not available.
        cvNavigateToPayment.setOnClickListener {
            goToPayment()
        }

        // post runs this after layout, when the card's height is known. A height of 48px gives a
        // radius of 24, which makes a pill shape. A height of 0 falls back to 16 converted by
        // toDP.
        cvNavigateToPayment.post {
            cvNavigateToPayment.radius = if(cvNavigateToPayment.height!=0) (cvNavigateToPayment.height/2f) else 16.toDP(context).toFloat()
        }
    }

    /**
     * GONE makes the button take no space. init never changes its visibility, so the button stays
     * hidden after later init calls.
     */
    fun hideShowTuitionButton() {
        cvNavigateToPayment.visibility = View.GONE
    }
}
