/*
 * Fills a bill-payment card with one call to init: the term and year sub-title, the student's
 * photo, code and name, both reference numbers, the due date, the formatted total, the barcode
 * text and the university logo. The card also shows a CODE_128 barcode image, drawn with ZXing at
 * whatever width and height the ImageView has when init runs. The title labels become visible only
 * after the values are set. If encoding fails, the error is caught and printed, and only the image
 * is left unset.
 */
package whiz.u.library.widget.payment.bill_payment

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

import whiz.u.library.R
import whiz.u.library.data.entity.BillPayment
import whiz.u.library.extension.show
import whiz.u.library.extension.showVirtualCardProfile
import whiz.u.library.extension.thousands
import whiz.u.library.extension.toLocalizedYear
import whiz.u.library.extension.inflate
import whiz.u.library.utility.createBitmap
import whiz.u.library.widget.general.USparkTextView

class BillPaymentActivityView: ConstraintLayout {
    /**
     * Every constructor inflates the same layout, so the child views that init looks up exist
     * whichever constructor created the view.
     */
    constructor(context: Context): super(context) { inflate(R.layout.view_bill_payment_activity) }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) { inflate(R.layout.view_bill_payment_activity) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) { inflate(R.layout.view_bill_payment_activity) }

    @SuppressLint("SetTextI18n")
    fun init(
        billPayment: BillPayment,
        paymentAmount: Float,
        studentCode: String,
        studentFullName: String,
        studentImageUrl: String,
        gender: String,
        term: Int,
        year: Int,
        universityLogoUrl: String,
        dueDate: String,
    ) {

        // The sub-title argument is built as "term/year". For example, term 2 gives "2/" followed
        // by the result of toLocalizedYear on the year.
        findViewById<USparkTextView>(R.id.tvSubTitle).text = resources.getString(R.string.payment_barcode_payment_sub_title, "$term/${year.toLocalizedYear()}")
        findViewById<ImageView>(R.id.ivProfile).showVirtualCardProfile(studentImageUrl, gender)
        findViewById<USparkTextView>(R.id.tvStudentCode).text = studentCode
        findViewById<USparkTextView>(R.id.tvName).text = studentFullName

        findViewById<USparkTextView>(R.id.tvRef1).text = billPayment.reference1
        findViewById<USparkTextView>(R.id.tvRef2).text = billPayment.reference2
        findViewById<USparkTextView>(R.id.tvDueDate).text = dueDate
        // The amount is formatted by thousands(2) and then placed into the string resource, not
        // shown raw.
        findViewById<USparkTextView>(R.id.tvTotal).text = resources.getString(R.string.payment_barcode_payment_total, paymentAmount.thousands(2))

        // Pipes are removed only from the text that is shown. For example, "12|34" is displayed as
        // "1234", but the barcode below encodes the raw string with its pipes.
        findViewById<USparkTextView>(R.id.tvBarcodeContent).text = billPayment.barcode.replace("|", "")
        findViewById<ImageView>(R.id.ivUniversityLogo).show(universityLogoUrl)

        listOf<USparkTextView>(
            findViewById(R.id.tvBarcodePayment),
            findViewById(R.id.tvDueDateTitle),
            findViewById(R.id.tvTotalTitle),
            findViewById(R.id.tvRef1Title),
            findViewById(R.id.tvRef2Title),
        ).forEach {
            it.visibility = View.VISIBLE
        }

        val barcodeView = findViewById<ImageView>(R.id.ivBarcode)
        try {
            // The matrix size is taken from the ImageView's width and height as they are at this
            // moment, so the bitmap matches the view's size at the time init is called.
            val bitMatrix = MultiFormatWriter().encode(billPayment.barcode, BarcodeFormat.CODE_128, barcodeView.findViewById<ImageView>(R.id.ivBarcode).width, barcodeView.findViewById<ImageView>(R.id.ivBarcode).height)
            val bitmap = bitMatrix.createBitmap()
            barcodeView.findViewById<ImageView>(R.id.ivBarcode).setImageBitmap(bitmap)
        } catch (e: Exception) {
            // Any exception is printed and swallowed. The ImageView keeps its previous image, and
            // the text fields set above stay filled.
            e.printStackTrace()
        }
    }

}
