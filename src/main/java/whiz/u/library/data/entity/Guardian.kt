/*
 * Gson-mapped guardian profile with English and Thai names, contact details and linked students;
 * its getters pick a localized name on each read and never return a null student list.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import java.util.Date
import whiz.u.library.utility.localize

/**
 * today and updatedAt default to the moment of construction when no value is supplied.
 */
data class Guardian(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("userId") val userId: String = "",
    @SerializedName("firstNameEn") val firstNameEn: String = "",
    @SerializedName("firstNameTh") val firstNameTh: String = "",
    @SerializedName("lastNameEn") val lastNameEn: String = "",
    @SerializedName("lastNameTh") val lastNameTh: String = "",
    @SerializedName("fullNameEn") val fullNameEn: String = "",
    @SerializedName("fullNameTh") val fullNameTh: String = "",
    @SerializedName("gender") val gender: String = "0",
    @SerializedName("profileImageUrl") var profileImageUrl: String = "",
    @SerializedName("today") val today: Date = Date(System.currentTimeMillis()),
    @SerializedName("Email") val email: String = "",
    @SerializedName("students") val _students: List<Student>? = null,
    @SerializedName("status") var status: String ="",
    @SerializedName("updatedAt") val updatedAt: Date = Date(System.currentTimeMillis())
) {
    /**
     * All three name getters pass false as an extra localize argument, unlike
     * GradeEstimation.courseName.
     */
    val firstName: String
        get() = localize(firstNameEn, firstNameTh, firstNameEn, false)

    val lastName: String
        get() = localize(lastNameEn, lastNameTh, lastNameEn, false)

    val fullName: String
        get() = localize(fullNameEn, fullNameTh, fullNameEn, false)

    /**
     * Falls back to an empty list when _students is null, so callers need no null check.
     */
    val students: List<Student>
        get() = _students ?: emptyList()
}
