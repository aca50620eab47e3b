package whiz.u.library.data.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * An audience group an event can be opened to. The audience picker dialog receives the list
 * parcelled and marks the chosen groups with checked.
 */
@Parcelize
data class Audience(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("checked")
    var checked: Boolean = false
) : Parcelable
