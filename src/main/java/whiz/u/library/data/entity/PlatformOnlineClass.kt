/*
 * Gson-read record of one platform attached to a class, with a name getter that picks the English
 * or Thai name for the current language.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import whiz.u.library.utility.localize

/**
 * An online class platform set up for a class (Teams, Classroom, Moodle or "Other"). nameEn is the
 * platform's Platform.type; displayName is the name given to an "Other" platform. url is null until
 * one is saved or generated (isGeneratedUrl); isShown hides the platform from students when false.
 */
data class PlatformOnlineClass(
    @SerializedName("onlineClassId")
    val onlineClassId: String = "",
    @SerializedName("nameEn")
    val nameEn: String = "",
    @SerializedName("nameTh")
    val nameTh: String = "",
    @SerializedName("displayName")
    val displayName: String? = null,
    @SerializedName("logoUrl")
    val logoUrl: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("isGeneratedUrl")
    val isGeneratedUrl: Boolean = false,
    @SerializedName("isShown")
    val isShown: Boolean = false
) {
    /**
     * Calls localize with the English name, then the Thai name, then the English name again as the
     * third argument; which name comes back depends on the language localize reads.
     */
    val name: String
        get() = localize(nameEn, nameTh, nameEn)
}
