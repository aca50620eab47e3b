/*
 * Shows a single barcode full-size with a cancel button. init wires the cancel callback and sets
 * the displayed text at once. It queues the CODE_128 bitmap with post so that the drawing uses the
 * ImageView's size after layout rather than at call time.
 */
package whiz.u.library.widget.payment.bill_payment

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.utility.createBitmap
import whiz.u.library.widget.general.USparkTextView

class VerticalBarcodeActivityView: ConstraintLayout {

    constructor(context: Context): super(context) { inflate(R.layout.view_vertical_barcode_activity) }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) { inflate(R.layout.view_vertical_barcode_activity) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) { inflate(R.layout.view_vertical_barcode_activity) }

    fun init(content: String, onCancelClicked: () -> Unit) {
        findViewById<ImageView>(R.id.ivCancel).setOnClickListener { onCancelClicked.invoke() }
        // post runs the block later on the UI thread, after init returns, so the view has normally
        // been laid out and given its size by then.
        findViewById<ImageView>(R.id.ivBarcode).post {
            val barcodeView = findViewById<ImageView>(R.id.ivBarcode)
            try {
                val bitMatrix = MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, barcodeView.width, barcodeView.height)
                val bitmap = bitMatrix.createBitmap()
                barcodeView.findViewById<ImageView>(R.id.ivBarcode).setImageBitmap(bitmap)
            } catch (e: Exception) { e.printStackTrace() }
        }
        // The title is set right away, before the posted bitmap exists, and only the title loses
        // its pipe characters.
        findViewById<USparkTextView>(R.id.tvBarcodeTitle).text = content.replace("|", "")
    }
}
