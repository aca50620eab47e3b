/*
 * Pairs a course id with its selected section ids so Android can pass them between components as a
 * Parcelable. writeToParcel writes the course id, the list size and then each section id. The
 * Parcel constructor, reached through CREATOR, must read these back in that exact order.
 */
package whiz.u.library.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CourseSection (
    @SerializedName("courseId") val courseId: Long,
    @SerializedName("sectionIds") val sectionIds: List<Long>
): Parcelable {
    // Reads the fields back in the order writeToParcel wrote them: id, count, then each section id.
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        MutableList(parcel.readInt()) { parcel.readLong() }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(courseId)
        // The size lets the reader know how many longs follow; an empty list writes only 0.
        parcel.writeInt(sectionIds.size)
        sectionIds.forEach {
            parcel.writeLong(it)
        }
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<CourseSection> {
        override fun createFromParcel(parcel: Parcel): CourseSection { return CourseSection(parcel) }
        /**
         * Entries stay null until the framework fills them.
         */
        override fun newArray(size: Int): Array<CourseSection?> { return Array(size) { null } }
    }
}
