/*
 * Pairs a batch label with its student list from JSON.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class AdviseeListResponse(
    @SerializedName("batch") val batch: String = "",
    @SerializedName("students") private var _students: List<Student>? = emptyList()
) {
    /**
     * Falls back to an empty list when the backing field is null.
     */
    val students: List<Student>
        get() = _students ?: emptyList()
}
