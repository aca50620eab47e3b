/*
 * Holds a tuition total, as a number and as text, with its fee items, and makes it Parcelable.
 * writeToParcel and createFromParcel must keep the same order: the double, the string, a presence
 * flag, then the item count and each FeeItem. The feeItems getter turns a null list into an empty
 * one.
 */
package whiz.u.library.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TuitionFee(
    @SerializedName("totalAsFloat")
    val totalAsFloat: Double = 0.0,
    @SerializedName("totalAsString")
    val totalAsString: String = "",
    @SerializedName("feeItemList")
    val _feeItems: List<FeeItem>? = emptyList()
) : Parcelable {
    val feeItems
        get() = _feeItems ?: emptyList()

    companion object CREATOR : Parcelable.Creator<TuitionFee> {
        override fun createFromParcel(parcel: Parcel): TuitionFee {
            val totalAsFloat = parcel.readDouble()
            // The assertion holds because writeToParcel always writes the non-null totalAsString.
            val totalAsString = parcel.readString()!!
            // A non-zero flag means the list is present, followed by its size and items
            val feeItems = if (parcel.readInt() != 0) {
                // Example: a list of two items arrives as size 2, and the loop reads two FeeItems
                // while counting size down to zero.
                var size = parcel.readInt()
                val list = ArrayList<FeeItem>(size)
                while (size != 0) {
                    list.add(FeeItem.CREATOR.createFromParcel(parcel))
                    size--
                }
                list
            } else {
                // A flag of 0 restores a null list, which feeItems still shows as empty.
                null
            }
            return TuitionFee(totalAsFloat, totalAsString, feeItems)
        }

        override fun newArray(size: Int): Array<TuitionFee?> {
            // Parcelable.Creator uses this to build typed arrays, filled with nulls.
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(totalAsFloat)
        parcel.writeString(totalAsString)
        val items = _feeItems
        if (items != null) {
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            for (item in items) {
                // Each item writes itself in place, and FeeItem.CREATOR reads the items back in
                // the same sequence.
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no content flags are reported.
        return 0
    }
}
