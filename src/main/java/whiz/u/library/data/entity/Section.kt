/*
 * Section holds one course section's seat counts, credits, remark and schedules, read from JSON by
 * Gson field names and passed between Android components as a Parcelable. The nullable backing
 * fields keep what was parsed. The public getters replace null with empty values, so callers do
 * not have to check. writeToParcel and Creator.createFromParcel must handle the fields in the same
 * order, with a 1/0 presence flag before each nullable schedule. toEnrollmentCourse builds an
 * EnrollmentCourse from the null-safe values.
 */
package whiz.u.library.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Section(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("courseId")
    var courseId: Long = 0,
    @SerializedName("number") val number: String = "",
    @SerializedName("remark") val remark: String = "",
    @SerializedName("seatAvailable") val seatAvailable: Int = 0,
    @SerializedName("seatUsed") val seatUsed: Int = 0,
    @SerializedName("seatLimit") val seatLimit: Int = 0,
    @SerializedName("credit") val credit: Double = 0.0,
    @SerializedName("creditSum") val creditSum: Double = 0.0,
    @SerializedName("creditWeight") val creditWeight: Double = 0.0,
    @SerializedName("isClosed") val isClosed: Boolean = false,
    @SerializedName("classSchedules") private val _classSchedules: List<EnrollmentClassDetail>? = listOf(),
    @SerializedName("examSchedule") private val _examSchedule: Examination? = Examination(),
    var isSelected: Boolean = false
) : Parcelable {
  /**
   * A JSON null can leave the backing field null despite the default, so this getter returns an
   * empty list instead.
   */
  val classSchedules: List<EnrollmentClassDetail>
    get() = _classSchedules ?: listOf()

  /**
   * When the backing field is null, each read builds a new default Examination.
   */
  val examSchedule: Examination
    get() = _examSchedule ?: Examination()

  fun toEnrollmentCourse(): EnrollmentCourse = EnrollmentCourse(
      sectionNumber = number,
      isClosed = isClosed,
      remark = remark,
      _classSchedules = classSchedules,
      examination = examSchedule)

  class Creator : Parcelable.Creator<Section> {

    override fun createFromParcel(parcel: Parcel): Section {
      val id: Long = parcel.readLong()
      val courseId: Long = parcel.readLong()
      val number: String = parcel.readString()
      val remark: String = parcel.readString()
      val seatAvailable: Int = parcel.readInt()
      val seatUsed: Int = parcel.readInt()
      val seatLimit: Int = parcel.readInt()
      val credit: Double = parcel.readDouble()
      val creditSum: Double = parcel.readDouble()
      val creditWeight: Double = parcel.readDouble()
      // Booleans travel as ints, and any nonzero value reads back as true.
      val isClosed: Boolean = parcel.readInt() != 0
      // A flag of 1 means a count follows, then that many entries; for example, flag 1 and size 2
      // read two entries.
      val classSchedules: MutableList<EnrollmentClassDetail>? = if (parcel.readInt() != 0) {
        val list = mutableListOf<EnrollmentClassDetail>()
        val size: Int = parcel.readInt()
        // This runs size times, so a size of 0 gives an empty list, which is not the same as the
        // null that flag 0 gives.
        for (i in size downTo 1) {
          list.add(EnrollmentClassDetail.CREATOR.createFromParcel(parcel))
        }
        list
      } else null
      // Flag 0 restores null, and the examSchedule getter then replaces it with a default.
      val examSchedule: Examination? = if (parcel.readInt() != 0)
        Examination.CREATOR.createFromParcel(parcel) else null
      val isSelected: Boolean = parcel.readInt() != 0

      return Section(
          id = id,
          courseId = courseId,
          number = number,
          remark = remark,
          seatAvailable = seatAvailable,
          seatUsed = seatUsed,
          seatLimit = seatLimit,
          credit = credit,
          creditSum = creditSum,
          creditWeight = creditWeight,
          isClosed = isClosed,
          _classSchedules = classSchedules,
          _examSchedule = examSchedule,
          isSelected = isSelected)
    }

    override fun newArray(size: Int): Array<Section?> = arrayOfNulls(size)

  }

  companion object {
    /**
     * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup needs.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<Section> = Creator()
  }

  override fun describeContents(): Int = 0

  /**
   * Each write here must match a read in createFromParcel in the same position, so a change to one
   * needs the same change to the other.
   */
  override fun writeToParcel(out: Parcel, flag: Int) {
    out.writeLong(id)
    out.writeLong(courseId)
    out.writeString(number)
    out.writeString(remark)
    out.writeInt(seatAvailable)
    out.writeInt(seatUsed)
    out.writeInt(seatLimit)
    out.writeDouble(credit)
    out.writeDouble(creditSum)
    out.writeDouble(creditWeight)
    out.writeInt(if (isClosed) 1 else 0)
    // The raw backing field is written, so null goes out as flag 0 and is not turned into an empty
    // list.
    _classSchedules?.let {
      out.writeInt(1)
      out.writeInt(it.size)
      it.forEach { casDetail -> casDetail.writeToParcel(out, 0) }
    } ?: out.writeInt(0)
    _examSchedule?.let {
      out.writeInt(1)
      it.writeToParcel(out, 0)
    } ?: out.writeInt(0)
    out.writeInt(if (isSelected) 1 else 0)
  }

}
