/*
 * Carries a registration result that Gson reads from JSON, and moves it between Android components
 * through a Parcel. The three nested values sit in nullable backing fields, and the public getters
 * turn a null into an empty list or a default TuitionFee. writeToParcel and createFromParcel share
 * one fixed order: twelve scalars first, then courses, tuition fee and gateways, each behind a
 * presence flag. Any field that is added or moved must change both methods in the same way.
 */
package whiz.u.library.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RegistrationResultResponse(
    @SerializedName("title") val title: String = "",
    @SerializedName("subTitle") val subTitle: String = "",
    @SerializedName("semester") val semester: String = "",
    @SerializedName("orderId") val orderId: Long = 0L,
    @SerializedName("isPaid") val isPaid: Boolean = false,
    @SerializedName("isPaymentAllowed") val isPaymentAllowed: Boolean = false,
    @SerializedName("isPaymentPending") val isPaymentPending: Boolean = false,
    @SerializedName("hasExamConflicted") val hasExamConflicted: Boolean = false,
    @SerializedName("paidReceiptDateTime") val paidReceiptDateTime: String = "",
    @SerializedName("paidReceiptNumber") val paidReceiptNumber: String = "",
    @SerializedName("paidResultMessage") val paidResultMessage: String = "",
    @SerializedName("paidResultTitle") val paidResultTitle: String = "",
    @SerializedName("courses") private val _courses: List<EnrollmentCourse>? = emptyList(),
    @SerializedName("tuitionFee") private val _tuitionFee: TuitionFee? = TuitionFee(),
    @SerializedName("paymentGatewayList") private val _paymentGateways: List<PaymentGateway>? = emptyList()
) : Parcelable {

    // public non-nullable getters
    val courses: List<EnrollmentCourse> get() = _courses ?: emptyList()
    /**
     * While the backing field is null, each read builds a new TuitionFee, so two reads return
     * different instances.
     */
    val tuitionFee: TuitionFee get() = _tuitionFee ?: TuitionFee()
    val paymentGateways: List<PaymentGateway> get() = _paymentGateways ?: emptyList()

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(semester)
        parcel.writeLong(orderId)
        // Booleans go out as 1 or 0, and the reader treats any non-zero int as true.
        parcel.writeInt(if (isPaid) 1 else 0)
        parcel.writeInt(if (isPaymentAllowed) 1 else 0)
        parcel.writeInt(if (isPaymentPending) 1 else 0)
        parcel.writeInt(if (hasExamConflicted) 1 else 0)
        parcel.writeString(paidReceiptDateTime)
        parcel.writeString(paidReceiptNumber)
        parcel.writeString(paidResultMessage)
        parcel.writeString(paidResultTitle)
        // A list is written as a 1 flag, its size, then each element, and null is written as a
        // single 0. For two courses this writes 1, 2, course one, course two.
        _courses?.let { list ->
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach { it.writeToParcel(parcel, 0) }
        } ?: parcel.writeInt(0)
        // A single object needs a flag but no size.
        _tuitionFee?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        _paymentGateways?.let { list ->
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach { it.writeToParcel(parcel, 0) }
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<RegistrationResultResponse> {
        override fun createFromParcel(parcel: Parcel): RegistrationResultResponse {
            // The non-null assertion holds only because every String field is non-null and was
            // written in this same order.
            val title = parcel.readString()!!
            val subTitle = parcel.readString()!!
            val semester = parcel.readString()!!
            val orderId = parcel.readLong()
            val isPaid = parcel.readInt() != 0
            val isPaymentAllowed = parcel.readInt() != 0
            val isPaymentPending = parcel.readInt() != 0
            val hasExamConflicted = parcel.readInt() != 0
            val paidReceiptDateTime = parcel.readString()!!
            val paidReceiptNumber = parcel.readString()!!
            val paidResultMessage = parcel.readString()!!
            val paidResultTitle = parcel.readString()!!

            // The flag chooses between null and a list, and the size sets both the capacity and
            // how many elements are read.
            val courses = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<EnrollmentCourse>(size).apply {
                    repeat(size) { add(EnrollmentCourse.CREATOR.createFromParcel(parcel)) }
                }
            } else null

            val tuitionFee = if (parcel.readInt() != 0) TuitionFee.CREATOR.createFromParcel(parcel) else null

            val paymentGateways = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<PaymentGateway>(size).apply {
                    repeat(size) { add(PaymentGateway.CREATOR.createFromParcel(parcel)) }
                }
            } else null

            // Nulls pass straight into the backing fields, so a list that was null before
            // parceling is still null afterwards.
            return RegistrationResultResponse(
                title, subTitle, semester, orderId,
                isPaid, isPaymentAllowed, isPaymentPending, hasExamConflicted,
                paidReceiptDateTime, paidReceiptNumber, paidResultMessage, paidResultTitle,
                courses, tuitionFee, paymentGateways
            )
        }

        override fun newArray(size: Int): Array<RegistrationResultResponse?> {
            return arrayOfNulls(size)
        }
    }
}
