/*
 * Describes one profile entry whose icon resource, title, description and count can change after
 * creation, while its id and checked item ids stay fixed.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class EventProfileInformation(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("iconResourceId")
    var iconResourceId: Int = 0,
    @SerializedName("title")
    var title: String = "",
    @SerializedName("description")
    var description: String = "",
    @SerializedName("count")
    var count: Int = 0,
    @SerializedName("checkedItemIds")
    val checkedItemIds: List<Long> = ArrayList()
)
