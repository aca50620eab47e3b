/*
 * Describes one bottom navigation bar entry mapped from JSON by Gson. The type is kept as a string
 * id that defaults to the id of BottomNavigationType.ICON, and imageResource stays null unless it
 * is set.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import whiz.u.library.data.enumeration.BottomNavigationType

data class BottomNavigationBarItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("type") val type: String = BottomNavigationType.ICON.id,
    @SerializedName("imageUrl") val imageUrl: String = "",
    @SerializedName("gender") val gender: Long = 0,
    @SerializedName("imageResource") val imageResource: Int? = null,
    @SerializedName("colors") val colors: List<Int> = emptyList()
)
