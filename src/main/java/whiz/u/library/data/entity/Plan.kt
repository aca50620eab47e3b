/*
 * Represents a study plan that Gson maps from JSON and that Android passes between components as a
 * Parcelable. The nullable backing lists _courses and _schedules are exposed through courses and
 * schedules, which replace null with an empty list. writeToParcel and CREATOR.createFromParcel
 * must handle the same fields in the same order: id, name, credit, courses, schedules, then the
 * three booleans as ints.
 */
package whiz.u.library.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class Plan(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("name")
    var name: String = "",
    @SerializedName("registrationCredit")
    val credit: Double = 0.0,
    @SerializedName("courses")
    val _courses: List<Course>? = listOf(),
    @SerializedName("schedules")
    val _schedules: List<PlannedSchedule>? = ArrayList(),
    @SerializedName("hasFavoriteSchedule")
    val hasFavoriteSchedule: Boolean = false,
    @SerializedName("isFavorite")
    val isFavorite: Boolean = false,
    @SerializedName("hasExamConflict")
    val hasExamConflict: Boolean = false
) : Parcelable {

    /**
     * Gson can leave _courses null when the JSON holds null, so callers should read courses rather
     * than _courses outside the parcel code.
     */
    val courses: List<Course>
        get() {
            return _courses ?: emptyList()
        }

    val schedules: List<PlannedSchedule>
        get() = _schedules ?: ArrayList()

    companion object CREATOR : Parcelable.Creator<Plan> {
        override fun createFromParcel(parcel: Parcel): Plan {
            val id = parcel.readLong()
            val name = parcel.readString()!!
            val credit = parcel.readDouble()
            // Each list is preceded by a presence flag; 0 means the list was null
            val courses = if (parcel.readInt() != 0) {
                // The size comes before the items, so a size of 2 reads the next two Course
                // records in turn, and each one must consume exactly what its own writeToParcel
                // wrote.
                val size = parcel.readInt()
                val list = ArrayList<Course>(size)
                repeat(size) {
                    list.add(Course.CREATOR.createFromParcel(parcel))
                }
                list
            } else {
                null
            }
            val schedules = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val list = ArrayList<PlannedSchedule>(size)
                repeat(size) {
                    list.add(PlannedSchedule.CREATOR.createFromParcel(parcel))
                }
                list
            } else {
                null
            }
            // Booleans travel as ints, with 1 for true and 0 for false, in the order they are
            // written at the end of writeToParcel.
            val hasFavoriteSchedule = parcel.readInt() != 0
            val isFavorite = parcel.readInt() != 0
            val hasExamConflict = parcel.readInt() != 0
            return Plan(id, name, credit, courses, schedules, hasFavoriteSchedule, isFavorite, hasExamConflict)
        }

        override fun newArray(size: Int): Array<Plan?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeDouble(credit)
        // A list is written as flag 1, then its size, then each item, while a null list writes
        // only flag 0, so an empty list (flag 1, size 0) comes back empty rather than null.
        if (_courses != null) {
            dest.writeInt(1)
            dest.writeInt(_courses.size)
            _courses.forEach {
                it.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        if (_schedules != null) {
            dest.writeInt(1)
            dest.writeInt(_schedules.size)
            _schedules.forEach {
                it.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        dest.writeInt(if (hasFavoriteSchedule) 1 else 0)
        dest.writeInt(if (isFavorite) 1 else 0)
        dest.writeInt(if (hasExamConflict) 1 else 0)
    }
}
