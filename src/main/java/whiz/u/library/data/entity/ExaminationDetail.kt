/*
 * Holds one exam session's course, section, time, room and date. It is read from JSON by Gson and
 * moved through a Parcel. The course names and raw date stay private. They are exposed through
 * derived getters: courseName goes through localize, and date through toLocalDate.
 */
package whiz.u.library.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date
import whiz.u.library.extension.toLocalDate
import whiz.u.library.utility.localize

data class ExaminationDetail(
    @SerializedName("courseCode")
    var courseCode: String = "",
    @SerializedName("courseNameEn")
    private val _courseNameEn: String = "",
    @SerializedName("courseNameTh")
    private val _courseNameTh: String = "",
    @SerializedName("courseNameCn")
    private val _courseNameCn: String = "",
    @SerializedName("sectionNumber")
    var sectionNumber: String = "",
    @SerializedName("start")
    val start: String = "",
    @SerializedName("end")
    val end: String = "",
    @SerializedName("room")
    val room: String = "",
    @SerializedName("date")
    private val _date: Date? = null
) : Parcelable {

    /**
     * Recomputed on every read, so the result follows the current setting that localize uses
     * instead of being fixed at construction.
     */
    val courseName get() = localize(_courseNameEn, _courseNameTh, _courseNameEn)

    /**
     * A null stored date stays null; otherwise the value is converted with toLocalDate each time
     * it is read.
     */
    val date: Date?
        get() = _date?.toLocalDate()

    override fun describeContents(): Int = 0

    /**
     * The write order must match the argument order in createFromParcel exactly, since a Parcel
     * stores values by position and not by name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(courseCode)
        parcel.writeString(_courseNameEn)
        parcel.writeString(_courseNameTh)
        parcel.writeString(_courseNameCn)
        parcel.writeString(sectionNumber)
        parcel.writeString(start)
        parcel.writeString(end)
        parcel.writeString(room)
        // Date is Serializable, so a null date can also be written here and read back as null.
        parcel.writeSerializable(_date)
    }

    companion object CREATOR : Parcelable.Creator<ExaminationDetail> {
        /**
         * The !! is used because every string field was written from a non-null String property.
         */
        override fun createFromParcel(parcel: Parcel): ExaminationDetail = ExaminationDetail(
            courseCode = parcel.readString()!!,
            _courseNameEn = parcel.readString()!!,
            _courseNameTh = parcel.readString()!!,
            _courseNameCn = parcel.readString()!!,
            sectionNumber = parcel.readString()!!,
            start = parcel.readString()!!,
            end = parcel.readString()!!,
            room = parcel.readString()!!,
            _date = parcel.readSerializable() as Date?
        )

        override fun newArray(size: Int): Array<ExaminationDetail?> = arrayOfNulls(size)
    }
}
