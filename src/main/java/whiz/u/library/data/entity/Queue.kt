/*
 * Gson-mapped queue entry; each SerializedName annotation gives the JSON key that its property is
 * read from and written to.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor for this
 * class.
 */
data class Queue(
  @SerializedName("queueId") val queueId: Long = 0L,
  @SerializedName("queueCode") val queueCode: String = "",
  @SerializedName("serviceTypeId") val serviceTypeId: Long = 0L,
  @SerializedName("serviceTypeName") val serviceTypeName: String = "",
  @SerializedName("isTransferred") val isTransferred: Boolean = false
)
