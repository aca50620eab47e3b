/*
 * One order's payment record as Gson maps it from JSON. It holds the order id and number, the
 * semester, term and year, the total, and the status text.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class PaymentList(
	@field:SerializedName("orderId")
	val orderId: Long,
	@field:SerializedName("orderNumber")
	val orderNumber: String,
	@field:SerializedName("semesterId")
	val semesterId: Long,
	@field:SerializedName("term")
	val term: Int,
	@field:SerializedName("year")
	val year: Int,
	@field:SerializedName("installmentTerm")
	val installmentTerm: Int?,
	@field:SerializedName("totalAmount")
	val totalAmount: Float,
	@field:SerializedName("paymentStatus")
	val paymentStatus: String
)
