package whiz.u.library.data.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One way to reach a directory entry: value is the number or address, type a ContactType.type
 * ("tel", "web"). Blank values are not listed. The directory dialog receives its contacts
 * parcelled.
 */
@Parcelize
data class DirectoryContact(
    @SerializedName("displayTitle")
    val displayTitle: String = "",
    @SerializedName("contactTitle")
    val contactTitle: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("value")
    val value: String = ""
) : Parcelable
