package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * A choice in a profile information picker; its id is what EventProfileInformation.checkedItemIds
 * holds. isChecked is toggled by the picker.
 */
data class EventProfileInformationSelectionItem(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("iconUrl")
    val iconUrl: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("subTitle")
    val subTitle: String = "",
    @SerializedName("isChecked")
    var isChecked: Boolean = false
)
