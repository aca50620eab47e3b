/*
 * Gson model of one menu section. header localizes the two titles on each read. items hands out a
 * new copy every time, so edits to a returned list never reach _items, and two reads give
 * different list objects.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import whiz.u.library.utility.localize

/**
 * A titled section of the menu screen. headerEn is what the screens match ("Schedule",
 * "Advising", "Registration") to append a semester to the title; header is the title in the
 * current language.
 */
data class Menu(
    @SerializedName("headerEn")
    val headerEn: String = "",
    @SerializedName("headerTh")
    val headerTh: String = "",
    @SerializedName("items")
    private val _items: List<MenuItem>? = emptyList()
) {
    /**
     * headerEn is also passed as the third-language text, so only Thai differs from English.
     */
    val header: String
        get() = localize(headerEn, headerTh, headerEn)

    /**
     * A fresh list on every read, never null, so callers may add to it.
     */
    val items: MutableList<MenuItem>
        get() = _items.orEmpty().toMutableList()
}
