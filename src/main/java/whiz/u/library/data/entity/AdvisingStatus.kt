/*
 * Holds mutable advised, registration and payment flags, false by default, with a nullable
 * semester that defaults to a new Semester.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class AdvisingStatus(
    @SerializedName("isAdvised")
    var isAdvised: Boolean = false,
    @SerializedName("isRegistrationAllowed")
    var isRegistrationAllowed: Boolean = false,
    @SerializedName("isPaymentAllowed")
    var isPaymentAllowed: Boolean = false,
    @SerializedName("semester")
    val semester: Semester? = Semester(),
)
