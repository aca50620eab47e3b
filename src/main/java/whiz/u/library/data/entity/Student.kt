/*
 * Carries a student's profile through Gson, which fills the constructor properties by their
 * serialized names, and through @Parcelize, which writes every constructor property into the
 * parcel, private ones included. Language-specific texts are kept as pairs of English and Thai
 * backing fields, and the public getters choose between them with localize. The advisor object is
 * the only nullable field and is exposed through a getter that never returns null. batch is the
 * only mutable field, and batchCode reads it live, so a batch copied in later shows there too.
 */
package whiz.u.library.data.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import whiz.u.library.utility.localize

/**
 * A student: the signed-in student, an instructor's advisee or a guardian's child. Screens pass it
 * between activities either parcelled ("advisee" extra) or as JSON, so it is both Parcelable and
 * Gson-read. Names, faculty and department come in English and Thai; the getters pick the current
 * language.
 */
@Parcelize
data class Student(
    @SerializedName("id")
    val id: Long = 0L,
    @SerializedName("userId")
    val userId: String = "",
    @SerializedName("code")
    val code: String = "",
    @SerializedName("firstNameEn")
    val _firstNameEn: String = "",
    @SerializedName("firstNameTh")
    val _firstNameTh: String = "",
    @SerializedName("lastNameEn")
    val _lastNameEn: String = "",
    @SerializedName("lastNameTh")
    val _lastNameTh: String = "",
    @SerializedName("fullNameEn")
    val _fullNameEn: String = "",
    @SerializedName("fullNameTh")
    val _fullNameTh: String = "",
    // Gender code or name, read with getGender()
    @SerializedName("gender")
    val gender: String = "",
    @SerializedName("profileImageUrl")
    val profileImageUrl: String = "",
    // Photo printed on the student card, shown on the guardian screens
    @SerializedName("cardImageUrl")
    val cardImageUrl: String = "",
    @SerializedName("facultyLogoUrl")
    val facultyLogoUrl: String = "",
    @SerializedName("facultyNameEn")
    private val _facultyNameEn: String = "",
    @SerializedName("facultyNameTh")
    private val _facultyNameTh: String = "",
    @SerializedName("departmentNameEn")
    private val _departmentNameEn: String = "",
    @SerializedName("departmentNameTh")
    private val _departmentNameTh: String = "",
    @SerializedName("gpa")
    val gpa: Double = 0.0,
    // Credits earned so far
    @SerializedName("credit")
    val credit: Int = 0,
    // Admission batch, e.g. "62". The advisee list copies its group's batch onto each student.
    @SerializedName("batch")
    var batch: String = "",
    @SerializedName("advisor")
    private val _advisor: Advisor? = null,
    // Pairing state with the signed-in guardian, a StudentPairingStatus.status value
    @SerializedName("guardianStatus")
    val guardianStatus: String = "",
    @SerializedName("hasCurriculum")
    val hasCurriculum: Boolean = false,
    // Whether the class schedule is browsed week by week instead of as one term
    @SerializedName("isWeeklyScheduleEnabled")
    val isWeeklyScheduleEnabled: Boolean = false
) : Parcelable {

    // Picks the English or Thai first name through localize, passing the English name again as the
    // third argument.
    val firstName: String
        get() = localize(_firstNameEn, _firstNameTh, _firstNameEn)

    // Unlike firstName and fullName, this passes false as a fourth argument to localize; faculty
    // and department do the same.
    val lastName: String
        get() = localize(_lastNameEn, _lastNameTh, _lastNameEn, false)

    // Same call shape as firstName, over the full-name pair.
    val fullName: String
        get() = localize(_fullNameEn, _fullNameTh, _fullNameEn)

    // Localized faculty name, called with the same trailing false as lastName.
    val faculty: String
        get() = localize(_facultyNameEn, _facultyNameTh, _facultyNameEn, false)

    // Localized department name, built the same way as faculty.
    val department: String
        get() = localize(_departmentNameEn, _departmentNameTh, _departmentNameEn, false)

    /**
     * The key advisee lists are grouped and sorted by: the student's batch.
     */
    val batchCode: String
        get() = batch

    /**
     * Never null: a student without an advisor in the payload gets an empty Advisor.
     */
    val advisor: Advisor
        get() = _advisor ?: Advisor()
}
