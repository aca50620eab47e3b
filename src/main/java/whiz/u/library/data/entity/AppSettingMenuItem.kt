/*
 * Describes one settings menu entry, with JSON keys bound by @SerializedName to the private
 * underscored nullable fields. Public getters replace each null from those fields with empty text
 * or false, so callers reading them get no null. The other constructor values carry menu
 * behaviour: the menu type defaults to TOGGLE, and the dialog list and target scene default to
 * empty.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import whiz.u.library.data.enumeration.MenuEventType
import whiz.u.library.utility.localize

data class AppSettingMenuItem(

    @SerializedName("id")               private val _id:                String?     = "",
    @SerializedName("titleEn")          private val _titleEn:           String?     = "",
    @SerializedName("titleTh")          private val _titleTh:           String?     = "",
    @SerializedName("titleCn")          private val _titleCn:           String?     = "",
    @SerializedName("descriptionEn")    private val _descriptionEn:     String?     = "",
    @SerializedName("descriptionTh")    private val _descriptionTh:     String?     = "",
    @SerializedName("descriptionCn")    private val _descriptionCn:     String?     = "",
    @SerializedName("isEnabled")        private val _isEnabled:         Boolean?    = false,
    @SerializedName("isChecked")        private val _isChecked:         Boolean?    = false,


    val menuId:         String?             = null      ,
    val resId:          Int                 = 0         ,
    val language:       String?             = ""        ,
    val navigateToScene:String              = ""        ,
    val menuType:       MenuEventType       = MenuEventType.TOGGLE,
    val listDialog:     List<String>        = emptyList()

) {
    /**
     * Titles are exposed one per variant with no localize call, unlike description, so callers
     * choose which title to show.
     */
    val id get()            = _id               ?: ""
    val titleEn get()       = _titleEn          ?: ""
    val titleTh get()       = _titleTh          ?: ""
    val titleCn get()       = _titleCn          ?: ""
    /**
     * Any of the three description fields that is null falls back to empty text.
     */
    val description get()   = localize(_descriptionEn ?: "", _descriptionTh ?: "", _descriptionCn ?: "", false)
    /**
     * Typed Boolean? yet never null here, since null falls back to false.
     */
    val isEnabled: Boolean? get()     = _isEnabled        ?: false
    val isChecked: Boolean? get()     = _isChecked        ?: false
}
