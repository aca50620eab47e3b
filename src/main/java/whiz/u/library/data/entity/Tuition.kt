/*
 * Describes one tuition bill for a year, semester and term as read by Gson. It carries totals and
 * scholarship figures both as numbers and as text, along with fee items and payment options.
 * Nullable backing lists are exposed through non-null getters. The display name is derived from
 * the English and Thai names.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import java.util.Date
import whiz.u.library.data.enumeration.PaymentStatus
import whiz.u.library.utility.localize

/**
 * Status is kept as a raw string and defaults to the status string of PaymentStatus.NOT_AVAILABLE.
 * The paidAt default, Date(), is the time of construction rather than an empty value.
 */
data class Tuition(
    @SerializedName("year")
    val year: Int = 0,
    @SerializedName("semester")
    val semester: Int = 0,
    @SerializedName("nameEn")
    val nameEn: String = "",
    @SerializedName("nameTh")
    val nameTh: String = "",
    @SerializedName("term")
    val term: Int = 0,
    @SerializedName("paidAt")
    val paidAt: Date = Date(),
    @SerializedName("paidWith")
    val paidWith: String = "",
    @SerializedName("status")
    val status: String = PaymentStatus.NOT_AVAILABLE.status,
    @SerializedName("totalAsFloat")
    val totalAsFloat: Float = 0f,
    @SerializedName("totalAsString")
    val totalAsString: String = "",
    @SerializedName("amountAsFloat")
    val amountAsFloat: Float = 0f,
    @SerializedName("amountAsString")
    val amountAsString: String = "",
    @SerializedName("feeItemList")
    private val _feeItems: List<FeeItem>? = emptyList(),
    @SerializedName("isScholarship")
    val isScholarship: Boolean = false,
    @SerializedName("totalScholarshipAsFloat")
    val totalScholarshipAsFloat: Float = 0f,
    @SerializedName("totalScholarshipAsString")
    val totalScholarshipAsString: String = "",
    @SerializedName("paymentOptions")
    private val _paymentOptions: List<PaymentOption>? = emptyList()
) {
    /**
     * Reads as an empty list when feeItemList comes back null, so callers never handle null.
     */
    val feeItems
        get() = _feeItems ?: emptyList()

    val paymentOptions
        get() = _paymentOptions ?: emptyList()

    /**
     * Delegates to localize with the English name as receiver and the Thai and English names as
     * arguments.
     */
    val name
        get() = nameEn.localize(nameTh, nameEn, false)
}
