/*
 * Holds one enrollment semester's payment state, courses, tuition fee and payment gateways, read
 * from JSON by Gson and passed between Android components as a Parcelable. The lists and fee are
 * kept in nullable private fields, so a null from deserialization or from a parcel is stored as
 * is, while the public getters hand out an empty list or a default TuitionFee instead. The parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so any field added,
 * removed or reordered must change both together.
 */
package whiz.u.library.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * isFavorite and hasExamConflict are var, so they can change after construction and are parcelled
 * with their current values.
 */
data class EnrollmentSemester(
        @SerializedName("semester")
        val semester: String = "",
        @SerializedName("orderId")
        val orderId: Long = 0L,
        @SerializedName("isPaid")
        val isPaid: Boolean = false,
        @SerializedName("isPaymentAllowed")
        val isPaymentAllowed: Boolean = false,
        @SerializedName("isPaymentPending")
        val isPaymentPending: Boolean = false,
        @SerializedName("isCurrent")
        val isCurrent: Boolean = false,
        @SerializedName("creditSum")
        val creditSum: Int = 0,
        @SerializedName("isFavorite")
        var isFavorite: Boolean = false,
        @SerializedName("hasExamConflict")
        var hasExamConflict: Boolean = false,
        @SerializedName("courses")
        private val _courses: List<EnrollmentCourse>? = emptyList(),
        @SerializedName("title")
        val title: String = "",
        @SerializedName("subTitle")
        val subTitle: String = "",
        @SerializedName("paidReceiptDateTime")
        val paidReceiptDateTime: String = "",
        @SerializedName("paidReceiptNumber")
        val paidReceiptNumber: String = "",
        @SerializedName("paidResultMessage")
        val paidResultMessage: String = "",
        @SerializedName("paidResultTitle")
        val paidResultTitle: String = "",
        @SerializedName("tuitionFee")
        private val _tuitionFee: TuitionFee? = TuitionFee(),
        @SerializedName("paymentGatewayList")
        private val _paymentGateways: List<PaymentGateway>? = emptyList(),
        @SerializedName("paymentStatus")
        val paymentStatus: String = "",
        @SerializedName("status")
        val status: String = ""
) : Parcelable {

    // Callers read this getter rather than _courses, so a null backing list never reaches them.
    val courses: List<EnrollmentCourse>
        get() = _courses ?: emptyList()

    // A new default TuitionFee is built on each read while the backing field is null.
    val tuitionFee: TuitionFee
        get() = _tuitionFee ?: TuitionFee()

    val paymentGateways: List<PaymentGateway>
        get() = _paymentGateways ?: emptyList()


    // Every readString result is force-unwrapped, so a parcel holding a null string there throws
    // instead of building the object.
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            if (parcel.readInt() != 0) {
                // The range end calls readInt once, so it consumes exactly the size written after
                // the presence flag.
                val list = mutableListOf<EnrollmentCourse>()
                for (i in 0 until parcel.readInt()) {
                    // Each course reads its own fields from the shared parcel, so the next field
                    // here begins where that course's data ends.
                    list.add(EnrollmentCourse.CREATOR.createFromParcel(parcel))
                }
                list
            } else {
                // A presence flag of 0 restores a null list, not an empty one.
                null
            },
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() != 0) TuitionFee.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) {
                val list = mutableListOf<PaymentGateway>()
                for (i in 0 until parcel.readInt()) {
                    list.add(PaymentGateway.CREATOR.createFromParcel(parcel))
                }
                list
            } else {
                null
            },
            parcel.readString()!!,
            parcel.readString()!!
    )

    // Layout example: two courses are written as 1, 2, course, course; a null list as a lone 0; an
    // empty list as 1, 0.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(semester)
        parcel.writeLong(orderId)
        parcel.writeInt(if (isPaid) 1 else 0)
        parcel.writeInt(if (isPaymentAllowed) 1 else 0)
        parcel.writeInt(if (isPaymentPending) 1 else 0)
        parcel.writeInt(if (isCurrent) 1 else 0)
        parcel.writeInt(creditSum)
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeInt(if (hasExamConflict) 1 else 0)
        // The flag lets a null list survive a round trip as null, kept apart from an empty list.
        if (_courses != null) {
            parcel.writeInt(1)
            parcel.writeInt(_courses.size)
            _courses.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(paidReceiptDateTime)
        parcel.writeString(paidReceiptNumber)
        parcel.writeString(paidResultMessage)
        parcel.writeString(paidResultTitle)
        // The fee is nested inline with no size, so its own read must consume exactly what it
        // writes here.
        if (_tuitionFee != null) {
            parcel.writeInt(1)
            _tuitionFee.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (_paymentGateways != null) {
            parcel.writeInt(1)
            parcel.writeInt(_paymentGateways.size)
            _paymentGateways.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(paymentStatus)
        parcel.writeString(status)
    }

    // Returns 0 because no field carries a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EnrollmentSemester> {
        override fun createFromParcel(parcel: Parcel): EnrollmentSemester {
            return EnrollmentSemester(parcel)
        }

        /**
         * The array slots start null; the framework fills them.
         */
        override fun newArray(size: Int): Array<EnrollmentSemester?> {
            return arrayOfNulls(size)
        }
    }
}
