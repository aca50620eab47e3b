/*
 * Holds an exam's optional midterm and final details and moves them through an Android Parcel.
 * Each detail is written as an int presence flag, followed by that detail's own fields only when
 * it is present. createFromParcel reads the two flags in the same order, so writes and reads must
 * stay in step.
 */
package whiz.u.library.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Examination(
    @SerializedName("midterm")
    val midterm: ExaminationDetail? = null,
    @SerializedName("final")
    val `final`: ExaminationDetail? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A zero flag means null, so the reader knows to skip building a detail for that slot.
        if (midterm != null) {
            parcel.writeInt(1)
            midterm.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (`final` != null) {
            parcel.writeInt(1)
            `final`.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Examination> {
        /**
         * Argument order matters: midterm is read before final, matching writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): Examination = Examination(
            midterm = if (parcel.readInt() != 0) ExaminationDetail.CREATOR.createFromParcel(parcel) else null,
            `final` = if (parcel.readInt() != 0) ExaminationDetail.CREATOR.createFromParcel(parcel) else null
        )

        override fun newArray(size: Int): Array<Examination?> = arrayOfNulls(size)
    }
}
