/*
 * Gson and Parcelable model of one weekly class meeting. It is read from JSON, copied field by
 * field into a Parcel by writeToParcel, and rebuilt by the CREATOR companion, which must read the
 * same fields in the same order with the same types. Course and instructor names are localized on
 * each read from the stored per-language fields. isMorning gives false when the hour of startTime
 * cannot be parsed, for example when startTime is blank.
 */
package whiz.u.library.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import whiz.u.library.utility.localize

/**
 * One weekly meeting of a section: day (1 = Monday ... 7 = Sunday, 0 when not scheduled), start and
 * end time as "HH:mm:ss", room and instructor. The schedule screens copy the course's code, name,
 * section, color and remark onto each meeting, so those fields are vars.
 */
data class EnrollmentClassDetail(
    @SerializedName("day")
    val day: Int = 0,
    @SerializedName("startTime")
    val startTime: String = "",
    @SerializedName("endTime")
    val endTime: String = "",
    @SerializedName("room")
    val room: String = "",
    @SerializedName("position")
    val position: String = "",
    @SerializedName("instructorNameEn")
    val instructorNameEn: String = "",
    @SerializedName("instructorNameTh")
    val instructorNameTh: String = "",
    @SerializedName("courseCode")
    var courseCode: String = "",
    @SerializedName("courseNameEn")
    var _courseNameEn: String = "",
    @SerializedName("courseNameTh")
    var _courseNameTh: String = "",
    @SerializedName("courseNameCn")
    var _courseNameCn: String = "",
    @SerializedName("sectionId")
    var sectionId: Long = 0L,
    @SerializedName("sectionNumber")
    var sectionNumber: String = "",
    @SerializedName("colorCode")
    var colorCode: String = "",
    @SerializedName("remark")
    var remark: String = ""
) : Parcelable {

    /**
     * A blank Chinese name falls back to English. With _courseNameCn "" and _courseNameEn
     * "Physics", a Chinese display shows "Physics".
     */
    val courseName: String
        get() = localize(_courseNameEn, _courseNameTh, _courseNameCn.ifBlank { _courseNameEn })

    /**
     * There is no Chinese instructor name, so instructorNameEn is passed as the third-language
     * text.
     */
    val instructorName: String
        get() = localize(instructorNameEn, instructorNameTh, instructorNameEn, false)

    /**
     * A meeting that starts before noon; "08:30:00" is morning, "12:00:00" is not.
     */
    val isMorning: Boolean
        get() = startTime.substringBefore(':').toIntOrNull()?.let { it < 12 } ?: false

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents(): Int = 0

    /**
     * Fields are written in declaration order and CREATOR reads them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A field added to the class must be written here and read at the same position in
        // createFromParcel; otherwise every field after it is read from the wrong slot.
        parcel.writeInt(day)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(room)
        parcel.writeString(position)
        parcel.writeString(instructorNameEn)
        parcel.writeString(instructorNameTh)
        parcel.writeString(courseCode)
        parcel.writeString(_courseNameEn)
        parcel.writeString(_courseNameTh)
        parcel.writeString(_courseNameCn)
        // sectionId is the only Long in the parcel; this writeLong pairs with the readLong at the
        // same position.
        parcel.writeLong(sectionId)
        parcel.writeString(sectionNumber)
        parcel.writeString(colorCode)
        parcel.writeString(remark)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android's
     * Parcelable machinery looks up.
     */
    companion object CREATOR : Parcelable.Creator<EnrollmentClassDetail> {
        // A null string (Gson may leave one in a non-null field) comes back as "".
        override fun createFromParcel(parcel: Parcel): EnrollmentClassDetail = EnrollmentClassDetail(
            day = parcel.readInt(),
            startTime = parcel.readString().orEmpty(),
            endTime = parcel.readString().orEmpty(),
            room = parcel.readString().orEmpty(),
            position = parcel.readString().orEmpty(),
            instructorNameEn = parcel.readString().orEmpty(),
            instructorNameTh = parcel.readString().orEmpty(),
            courseCode = parcel.readString().orEmpty(),
            _courseNameEn = parcel.readString().orEmpty(),
            _courseNameTh = parcel.readString().orEmpty(),
            _courseNameCn = parcel.readString().orEmpty(),
            sectionId = parcel.readLong(),
            sectionNumber = parcel.readString().orEmpty(),
            colorCode = parcel.readString().orEmpty(),
            remark = parcel.readString().orEmpty()
        )

        /**
         * Every slot starts null and is filled by the caller that unparcels the array.
         */
        override fun newArray(size: Int): Array<EnrollmentClassDetail?> = arrayOfNulls(size)
    }
}
