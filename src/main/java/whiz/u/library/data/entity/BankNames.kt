/*
 * Gson model of a refund bank that holds both language names and derives a display label from
 * them.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import whiz.u.library.utility.localize

/**
 * A bank a refund can be paid to. The student's saved account stores the Thai bank name, so
 * nameTh is what an account is matched by; name is the label shown in the current language.
 */
data class BankNames(
    @SerializedName("nameEn") val nameEn: String = "",
    @SerializedName("nameTh") val nameTh: String = ""
) {
    /**
     * nameEn is also passed as the third-language text, so any language other than Thai shows the
     * English name.
     */
    val name: String
        get() = localize(nameEn, nameTh, nameEn)
}
