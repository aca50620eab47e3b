package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * One entry of a menu section. navigateToScene is either an AppScene.scene value, which the app
 * opens itself, or a url opened in a browser tab. A disabled item (isEnable false) shows
 * messageNotEnable when tapped. iconUrl is a picture url or, for menus built in the app, a drawable
 * resource id written as text.
 */
data class MenuItem(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("subTitle")
    val subTitle: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("iconUrl")
    val iconUrl: String = "",
    @SerializedName("navigateToScene")
    val navigateToScene: String = "",
    // Kind of entry for menus that branch on it, e.g. an AttendeeInfoMenuType.type
    @SerializedName("type")
    val type: String = "",
    @SerializedName("isEnable")
    val isEnable: Boolean = true,
    @SerializedName("messageNotEnable")
    val messageNotEnable: String = "",
    // Marks an entry that shows a person (the advisor card) rather than a feature
    @SerializedName("profileNumber")
    val profileNumber: Boolean = false
)
