/*
 * Represents one enrolled course section, filled from JSON through Gson's @SerializedName keys and
 * passed between Android components as a Parcelable. The secondary constructor and writeToParcel
 * must handle the fields in exactly the same order. The nullable schedule list and the examination
 * are each preceded by a 1 or 0 presence flag. CREATOR rebuilds instances through that
 * constructor.
 */
package whiz.u.library.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date
import whiz.u.library.USparkUI
import whiz.u.library.utility.localize

data class EnrollmentCourse(
        @SerializedName("courseId")
        var courseId: Long = 0L,

        @SerializedName("sectionId")
        var sectionId: Long = 0L,

        @SerializedName("startedAt")
        val startedAt: Date? = null,

        @SerializedName("endedAt")
        val endedAt: Date? = null,

        @SerializedName("code") var code: String = "",
        @SerializedName("nameEn") var _nameEn: String = "",
        @SerializedName("nameTh") var _nameTh: String = "",
        @SerializedName("nameCn") var _nameCn: String = "",

        @SerializedName("credit")
        val credit: Int = 0,

        @SerializedName("sectionNumber")
        val sectionNumber: String = "",

        @SerializedName("isPaid")
        val isPaid: Boolean = false,

        @SerializedName("remark") val remark: String = "",

        @SerializedName("colorCode")
        var colorCode: String = USparkUI.defaultScheduleColor,

        @SerializedName("seatAvailable")
        var seatAvailable: Int = 0,

        @SerializedName("isClosed")
        val isClosed: Boolean = false,

        @SerializedName("classSchedules")
        private val _classSchedules: List<EnrollmentClassDetail>? = emptyList(),

        @SerializedName("examination")
        val examination: Examination? = null) : Parcelable {

    /**
     * Never returns null. A null backing list reads as empty, so callers can iterate without
     * checks.
     */
    val classSchedules: List<EnrollmentClassDetail>
        get() = _classSchedules ?: emptyList()

    /**
     * Passes the Thai and English variants to localize. _nameCn is stored and parcelled but not
     * used here.
     */
    val name: String
        get() = _nameEn.localize(_nameTh, _nameEn)

    /**
     * Reads values in the order writeToParcel writes them. Booleans come back as ints, and any
     * nonzero value counts as true. For the schedule list, the flag is read first and the count
     * second. For example, flag 1 then count 2 yields two EnrollmentClassDetail entries, while
     * flag 0 yields null with no count read.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readLong(),
            parcel.readSerializable() as Date?,
            parcel.readSerializable() as Date?,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt() != 0,
            if (parcel.readInt() != 0) {
                (0 until parcel.readInt()).map { EnrollmentClassDetail.CREATOR.createFromParcel(parcel) }
            } else null,
            if (parcel.readInt() != 0) Examination.CREATOR.createFromParcel(parcel) else null) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(courseId)
        parcel.writeLong(sectionId)
        parcel.writeSerializable(startedAt)
        parcel.writeSerializable(endedAt)
        parcel.writeString(code)
        parcel.writeString(_nameEn)
        parcel.writeString(_nameTh)
        parcel.writeString(_nameCn)
        parcel.writeInt(credit)
        parcel.writeString(sectionNumber)
        parcel.writeInt(if (isPaid) 1 else 0)
        parcel.writeString(remark)
        parcel.writeString(colorCode)
        parcel.writeInt(seatAvailable)
        parcel.writeInt(if (isClosed) 1 else 0)

        // Writes a presence flag, then the size, then each element. Changing this layout needs the
        // same change in the constructor.
        if (_classSchedules != null) {
            parcel.writeInt(1)
            parcel.writeInt(_classSchedules.size)
            _classSchedules.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }

        // Writes 1 followed by the examination's own data, or just 0 when it is absent.
        if (examination != null) {
            parcel.writeInt(1)
            examination.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR produces the static field that Android looks up to rebuild
     * Parcelable objects.
     */
    companion object CREATOR: Parcelable.Creator<EnrollmentCourse> {
        override fun createFromParcel(parcel: Parcel): EnrollmentCourse {
            return EnrollmentCourse(parcel)
        }

        /**
         * Returns an all-null array for the framework to fill.
         */
        override fun newArray(size: Int): Array<EnrollmentCourse?> {
            return arrayOfNulls(size)
        }
    }

}
