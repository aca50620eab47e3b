/*
 * Models a course parsed from JSON by Gson and passed between Android components as a Parcelable.
 * writeToParcel writes all seventeen constructor fields in constructor order, booleans as ints and
 * dates as Serializable. CREATOR.createFromParcel reads them back positionally in that same order,
 * so adding, removing or reordering a field means changing both methods together. The nested
 * section list is written as a presence flag, a count and then each Section through its own
 * Parcelable code.
 */
package whiz.u.library.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date
import whiz.u.library.utility.localize

data class Course(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("code") val code: String = "",
    @SerializedName("facultyId") val facultyId: Long = 0,
    @SerializedName("departmentId") val departmentId: Long = 0,
    @SerializedName("nameEn") val nameEn: String = "",
    @SerializedName("nameTh") val nameTh: String = "",
    @SerializedName("credit") val credit: Double = 0.0,
    @SerializedName("creditSum") val creditSum: Double = 0.0,
    @SerializedName("isPaid") val isPaid: Boolean = false,
    @SerializedName("isValid") val isValid: Boolean = false,
    @SerializedName("createdAt") val createdAt: Date = Date(),
    @SerializedName("updatedAt") val updatedAt: Date = Date(),
    @SerializedName("isFlagged") var isFlagged: Boolean = false,
    @SerializedName("flaggedType") var flaggedType: String? = null,
    @SerializedName("isSelected") var isSelected: Boolean = false,
    @SerializedName("colorCode") val colorCode: String = "",
    @SerializedName("sections") private val _sections: List<Section>? = emptyList()
) : Parcelable {

    val name: String
        get() = localize(nameEn, nameTh, nameEn)

    /**
     * A JSON null can leave _sections null despite its default, so callers get an empty list
     * instead.
     */
    val sections: List<Section>
        get() = _sections ?: listOf()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(code)
        parcel.writeLong(facultyId)
        parcel.writeLong(departmentId)
        parcel.writeString(nameEn)
        parcel.writeString(nameTh)
        parcel.writeDouble(credit)
        parcel.writeDouble(creditSum)
        // Booleans travel as 1 or 0; the reader treats any non-zero int as true.
        parcel.writeInt((if (isPaid) 1 else 0))
        parcel.writeInt((if (isValid) 1 else 0))
        // Dates go as Serializable objects and are cast back to Date when read.
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(updatedAt)
        parcel.writeInt((if (isFlagged) 1 else 0))
        // flaggedType is the one string that may be null, which is why the reader has no !! for
        // it.
        parcel.writeString(flaggedType)
        parcel.writeInt((if (isSelected) 1 else 0))
        parcel.writeString(colorCode)
        // A leading 1 or 0 keeps null apart from an empty list; two sections write 1, then 2, then
        // both sections in order.
        if (_sections != null) {
            parcel.writeInt(1)
            parcel.writeInt(_sections.size)
            _sections.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Course> {
        override fun createFromParcel(parcel: Parcel): Course {
            // Arguments are positional, so each read must match the write order above and the
            // constructor's parameter order.
            return Course(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readSerializable() as Date,
                    parcel.readSerializable() as Date,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    if (parcel.readInt() != 0) {
                        // The count-down loop reads exactly length sections, and a count of 0
                        // yields an empty list rather than null.
                        var length = parcel.readInt()
                        val result = ArrayList<Section>(length)
                        while (length != 0) {
                            result.add(Section.CREATOR.createFromParcel(parcel))
                            length--
                        }
                        result
                    } else {
                        null
                    }
            )
        }

        /**
         * Gives the Parcelable framework a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<Course?> {
            return arrayOfNulls(size)
        }
    }
}
