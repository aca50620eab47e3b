/*
 * Models a candidate schedule of section IDs with favorite and exam-conflict flags, parsed by Gson
 * and passed through Android Parcels. The write and read paths must keep the same order: a null
 * marker, then the size and the longs, then both flags.
 */
package whiz.u.library.data.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PlannedSchedule (
        @SerializedName("sectionIds") private val _sectionIds: List<Long>? = emptyList(),
        @SerializedName("isFavorite") val isFavorite: Boolean = false,
        @SerializedName("hasExamConflicted") val hasExamConflicted: Boolean = false):  Parcelable{
    /**
     * Returns an empty list when the backing field is null.
     */
    val sectionIds:List<Long>
        get() = _sectionIds.orEmpty()
    companion object CREATOR : Parcelable.Creator<PlannedSchedule> {
        override fun createFromParcel(parcel: Parcel): PlannedSchedule {
            // A leading 0 means the list was null. Otherwise the size comes next, then that many
            // longs, e.g. 1, 2, 5, 9 yields [5, 9].
            val sectionIds = if (parcel.readInt()!=0) parcel.run {
                    val size = readInt()
                    List(size) { readLong() }
                }
                else null

            // Flags are read as ints in the order writeToParcel writes them.
            val isFavorite = parcel.readInt() != 0
            val hasExamConflicted = parcel.readInt() != 0

            return PlannedSchedule(sectionIds, isFavorite, hasExamConflicted)
        }

        override fun newArray(size: Int): Array<PlannedSchedule?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // The 0 or 1 marker lets a null list come back as null rather than as an empty list.
            _sectionIds?.let {
                // write non-null block
                writeInt(1)
                // write List size
                writeInt(it.size)
                for (item in it){
                    writeLong(item)
                }
            } ?: writeInt(0)
        }

        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeInt(if (hasExamConflicted) 1 else 0)
    }
}
