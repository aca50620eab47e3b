/*
 * Wraps one termAndCondition text from JSON, empty when absent.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class TermAndCondition(
    @SerializedName("termAndCondition")
    val termAndCondition: String = ""
)
