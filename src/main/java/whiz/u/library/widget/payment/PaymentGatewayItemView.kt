/*
 * Displays one payment gateway row. Every constructor inflates the same layout; init then fills
 * the logo and title and wires the click callback. setEventDetailPaymentView changes only the
 * title text color and the card background, so it does not clash with the text and image that init
 * sets.
 */
package whiz.u.library.widget.payment

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import whiz.u.library.R
import whiz.u.library.data.entity.PaymentGateway
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.widget.general.USparkTextView

class PaymentGatewayItemView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_payment_gateway_item)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_payment_gateway_item)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_payment_gateway_item)
    }

    fun init(
        gateway: PaymentGateway,
        onGatewayClicked: (PaymentGateway) -> Unit
    ) {
        // logoUrl is used when it has non-whitespace text. Otherwise gatewayPictureUrl goes to
        // show without a check, even if it is blank too.
        if (gateway.logoUrl.isNotBlank()) {
            findViewById<ImageView>(R.id.ivGateway).show(gateway.logoUrl)
        } else {
            findViewById<ImageView>(R.id.ivGateway).show(gateway.gatewayPictureUrl)
        }

        // The title uses the same fallback: name first, then buttonDisplayTitle.
        if (gateway.name.isNotBlank()) {
            findViewById<USparkTextView>(R.id.tvGatewayTitle).text = gateway.name
        } else {
            findViewById<USparkTextView>(R.id.tvGatewayTitle).text = gateway.buttonDisplayTitle
        }
        // setOnClickListener replaces any earlier listener. After a recycled row is rebound,
        // clicks report the newly bound gateway.
        setOnClickListener { onGatewayClicked(gateway) }
    }

    fun setEventDetailPaymentView() {
        findViewById<USparkTextView>(R.id.tvGatewayTitle).setTextColor(ContextCompat.getColor(context, R.color.white))
        findViewById<MaterialCardView>(R.id.cvPaymentOption).setCardBackgroundColor(ContextCompat.getColor(context, R.color.event_detail_payment_background))
    }
}
