/*
 * Gson-mapped per-terminal record that pairs a remainingQueue count with an isInService flag.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * The ids are Long and the count is Int, with defaults of zero, an empty string or false.
 */
data class QueueRemaining(
  @SerializedName("terminalId") val terminalId: Long = 0L,
  @SerializedName("terminalName") val terminalName: String = "",
  @SerializedName("remainingQueue") val remainingQueue: Int = 0,
  @SerializedName("isInService") val isInService: Boolean = false
)
