package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * The privacy policy text (HTML or plain text) shown on the about-us detail screen.
 */
data class PrivacyPolicy(
    @SerializedName("privacyPolicy") val privacyPolicy: String = ""
)
