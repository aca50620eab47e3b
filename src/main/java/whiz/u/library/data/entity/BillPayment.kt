package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * A bill to pay at a bank counter or by scanning: the two references, the barcode text (fields
 * separated by "|") and the QR code content.
 */
data class BillPayment(
    @SerializedName("reference1") val reference1: String = "",
    @SerializedName("reference2") val reference2: String = "",
    @SerializedName("barcode") val barcode: String = "",
    @SerializedName("qrCodeContent") val qrCodeContent: String = "",
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("dueDate") val dueDate: Date? = null
)
