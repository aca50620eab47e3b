/*
 * A fee line item from JSON, with its amount kept both as a Double and as a display string. Parcel
 * writes and reads use the same field order: code, description, amount, text.
 */
package whiz.u.library.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FeeItem(
    @SerializedName("feeCode")
    val feeCode: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("amountAsFloat")
    val amount: Double = 0.0,
    @SerializedName("amountAsString")
    val amountAsString: String = ""
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(feeCode)
        parcel.writeString(description)
        parcel.writeDouble(amount)
        parcel.writeString(amountAsString)
    }

    companion object CREATOR : Parcelable.Creator<FeeItem> {
        /**
         * Reads must follow the writeToParcel order. Swapping any two readString calls would
         * silently mix up the fields.
         */
        override fun createFromParcel(parcel: Parcel): FeeItem = FeeItem(
            feeCode = parcel.readString()!!,
            description = parcel.readString()!!,
            amount = parcel.readDouble(),
            amountAsString = parcel.readString()!!
        )

        override fun newArray(size: Int): Array<FeeItem?> = arrayOfNulls(size)
    }
}
