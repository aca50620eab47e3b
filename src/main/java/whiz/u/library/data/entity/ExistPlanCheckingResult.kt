/*
 * Gson result of checking whether a plan exists; defaults to false.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class ExistPlanCheckingResult(
    @SerializedName("isExisted")
    val isExisted: Boolean = false
)
