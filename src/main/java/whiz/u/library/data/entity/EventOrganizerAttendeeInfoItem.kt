/*
 * Carries one attendee-info row, made of a title pair, enrollment and participant counts and an
 * icon URL, which Gson fills from JSON and which can pass between Android components as a
 * Parcelable. The parcel constructor and writeToParcel must handle the five fields in the same
 * order, or values land in the wrong fields.
 */
package whiz.u.library.data.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import whiz.u.library.utility.localize

data class EventOrganizerAttendeeInfoItem(
    @SerializedName("titleEn")
    private val _titleEn: String? = "",
    @SerializedName("titleTh")
    private val _titleTh: String? = "",
    @SerializedName("enrollmentCount")
    val enrollmentCount: Int = 0,
    @SerializedName("participantCount")
    val participantCount: Int = 0,
    @SerializedName("iconUrl")
    val iconUrl: String? = ""
): Parcelable {

    /**
     * The English title doubles as the fallback argument. A null title read from a parcel or JSON
     * is treated as an empty string here.
     */
    val title get() = localize(_titleEn ?: "", _titleTh ?: "", _titleEn ?: "") ?: ""

    /**
     * Reads the fields in exactly the order writeToParcel writes them; readString may return null,
     * which the nullable title and icon fields accept.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_titleEn)
        parcel.writeString(_titleTh)
        parcel.writeInt(enrollmentCount)
        parcel.writeInt(participantCount)
        parcel.writeString(iconUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks for this object under the name CREATOR to rebuild single instances and arrays
     * from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<EventOrganizerAttendeeInfoItem> {
        override fun createFromParcel(parcel: Parcel): EventOrganizerAttendeeInfoItem {
            return EventOrganizerAttendeeInfoItem(parcel)
        }

        override fun newArray(size: Int): Array<EventOrganizerAttendeeInfoItem?> {
            return arrayOfNulls(size)
        }
    }
}
