/*
 * Pairs an event with its menu items, read through getters that turn missing JSON values into
 * defaults.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class EventMenu(
    @SerializedName("event")
    private val _event: Event? = null,
    @SerializedName("menus")
    private val _menus: List<MenuItem>? = null
) {

    val event get() = _event ?: Event()
    val menus get() = _menus ?: emptyList()
}
