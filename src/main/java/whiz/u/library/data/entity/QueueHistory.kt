/*
 * Gson-mapped past queue record whose status checks and date text are computed on every read from
 * the raw fields.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import whiz.u.library.extension.toRegQDateFormat
import java.util.Date

/**
 * With no argument, _queueDateTime defaults to the moment the object is constructed.
 */
data class QueueHistory(
  @SerializedName("queueId") val queueId: Long = 0L,
  @SerializedName("serviceName") val serviceName: String = "",
  @SerializedName("queueDateTime") val _queueDateTime: Date = Date(),
  @SerializedName("queueStatus") val queueStatus: String = ""
){
  /**
   * Upper-casing makes both status checks case-insensitive, so "done" and "Done" both make isDone
   * true.
   */
  val upperCaseQueueStatus get() = queueStatus.uppercase()

  val isDone: Boolean get() = upperCaseQueueStatus == "DONE"

  val isEvaluationRequired: Boolean get() = upperCaseQueueStatus == "EVALUATION"

  /**
   * The raw Date stays in _queueDateTime, and this getter formats it through toRegQDateFormat on
   * each access.
   */
  val queueDateTime get() = _queueDateTime.toRegQDateFormat()
}
