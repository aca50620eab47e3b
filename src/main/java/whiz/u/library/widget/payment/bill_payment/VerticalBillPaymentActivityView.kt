/*
 * Shows a semester bill card in two steps. init fills the logos, colours, reference numbers, due
 * date, name and total from the BillPayment and its other arguments. It also makes the barcode
 * card pass the bill's qrCodeContent to the caller. renderQRCode is a separate call that draws a
 * QR bitmap from a given string. It is the only place that makes the QR container visible, so the
 * QR area stays in its layout state until that call.
 */
package whiz.u.library.widget.payment.bill_payment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.card.MaterialCardView

import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.BillPayment
import whiz.u.library.data.enumeration.ProjectType
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.thousands
import whiz.u.library.extension.toPaymentDateFormat
import whiz.u.library.utility.generateSimpleQRCode
import whiz.u.library.widget.general.USparkTextView

class VerticalBillPaymentActivityView: ConstraintLayout {
    constructor(context: Context): super(context) { inflate(R.layout.view_vertical_bill_payment_activity) }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) { inflate(R.layout.view_vertical_bill_payment_activity) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) { inflate(R.layout.view_vertical_bill_payment_activity) }

    fun init(
        semester: String,
        billPayment: BillPayment,
        fullname: String,
        serviceCode: String,
        universityLogo: Int,
        universityBackground: Int,
        onBarcodeClicked: (String) -> Unit,
    ) {
        // The black colour filter is applied only for the TU_GREATS project type. It is set on the
        // ImageView, so it also tints the drawable that show sets on the next lines.
        if (USparkLibrary.projectType == ProjectType.TU_GREATS) { findViewById<ImageView>(R.id.ivUniversityBackground).setColorFilter(Color.BLACK) }
        findViewById<ImageView>(R.id.ivUniversityLogo).show(universityLogo)
        findViewById<ImageView>(R.id.ivUniversityBackground).show(universityBackground)
        findViewById<ImageView>(R.id.ivBarcode).show(R.drawable.ic_barcode)
        findViewById<ImageView>(R.id.ivArrow).show(R.drawable.ic_arrow_right)
        findViewById<USparkTextView>(R.id.tvServiceCode).text = serviceCode
        // The vertical bar takes the v500 shade of the app's Primary colour.
        findViewById<TextView>(R.id.tvVerticalBar).setBackgroundColor(AppColor.Primary().v500)

        findViewById<USparkTextView>(R.id.tvTitle).text = resources.getString(R.string.tu_bill_payment_semester_title, semester)
        findViewById<USparkTextView>(R.id.tvRef1Number).text = billPayment.reference1
        findViewById<USparkTextView>(R.id.tvRef2Number).text = billPayment.reference2
        // The due date comes from the BillPayment and goes through toPaymentDateFormat, not from a
        // caller-supplied string.
        findViewById<USparkTextView>(R.id.tvDueDate).text = billPayment.dueDate.toPaymentDateFormat()
        // An empty name is replaced by the general_na string, so the field is never left blank.
        findViewById<USparkTextView>(R.id.tvName).text = fullname.ifEmpty { resources.getString(R.string.general_na) }
        findViewById<USparkTextView>(R.id.tvTotalAmount).text = resources.getString(R.string.tu_bill_payment_amount_value, billPayment.amount.thousands(2))

        findViewById<MaterialCardView>(R.id.cvBarcode).setOnClickListener {
            // A click passes qrCodeContent, not the barcode field, and leaves it to the caller
            // what to show.
            onBarcodeClicked.invoke(billPayment.qrCodeContent)
        }
    }

    fun renderQRCode(qrNumber: String) {
        // No exception is caught here, so any exception thrown by generateSimpleQRCode reaches the
        // caller and the container stays hidden.
        val qrCode: Bitmap = qrNumber.generateSimpleQRCode(null)
        findViewById<ImageView>(R.id.ivQrCode).setImageBitmap(qrCode)
        // The container is revealed only after the bitmap has been set, so it never appears empty.
        findViewById<ConstraintLayout>(R.id.clShowBarcode).visibility = View.VISIBLE
    }
}
