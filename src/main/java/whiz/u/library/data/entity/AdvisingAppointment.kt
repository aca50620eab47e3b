/*
 * Holds one advising appointment that Gson reads from the JSON keys given in each @SerializedName,
 * with English and Thai text, optional start and end dates and a session count.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import java.util.Date
import whiz.u.library.utility.localize

data class AdvisingAppointment(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("nameEn") val nameEn: String = "",
    @SerializedName("nameTh") val nameTh: String = "",
    @SerializedName("startedAt") val startedAt: Date? = null,
    @SerializedName("endedAt") val endedAt: Date? = null,
    @SerializedName("totalSession") val totalSession: Int = 0,
    @SerializedName("messageEn") val messageEn: String = "",
    @SerializedName("messageTh") val messageTh: String = "",
    @SerializedName("isEnable") val isEnable: Boolean = false) {

    /**
     * A getter, so it is worked out again on each read and is left out of the data class's equals,
     * hashCode and copy.
     */
    val name get() = localize(nameEn, nameTh, nameEn)
    val message get() = localize(messageEn, messageTh, messageEn)
}
