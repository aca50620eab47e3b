/*
 * Holds the five bank account fields under StudentBankAccount's keys, without remark, acceptedAt
 * or isEditable; no defaults, so each is required.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class StudentBankAccountUpdating(
    @SerializedName("studentId")
    val studentId: Long,

    @SerializedName("bankName")
    val bankName: String,

    @SerializedName("accountName")
    val accountName: String,

    @SerializedName("accountNumber")
    val accountNumber: String,

    @SerializedName("contactNumber")
    val contactNumber: String,
)
