/*
 * Carries a student's bank account details as mapped by Gson from JSON, together with an
 * acceptance time and an editability flag.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * acceptedAt stays null unless a parsable date arrives, and isEditable is true whenever its key is
 * absent.
 */
data class StudentBankAccount(
    @SerializedName("studentId")
    val studentId: Long = 0L,

    @SerializedName("bankName")
    val bankName: String? = "",

    @SerializedName("accountName")
    val accountName: String? = "",

    @SerializedName("accountNumber")
    val accountNumber: String? = "",

    @SerializedName("contactNumber")
    val contactNumber: String? = "",

    @SerializedName("remark")
    val remark: String? = "",

    @SerializedName("acceptedAt")
    val acceptedAt: Date? = null,

    @SerializedName("isEditable")
    val isEditable: Boolean = true,
)
