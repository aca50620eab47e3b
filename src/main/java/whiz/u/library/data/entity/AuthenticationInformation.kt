package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * What login and the token refresh return, and what is kept (as JSON) in the encrypted
 * preferences. Some services name the bearer token "token" instead of "accessToken"; both keys are
 * read into accessToken.
 */
data class AuthenticationInformation(
    @SerializedName(value = "accessToken", alternate = ["token"])
    var accessToken: String = "",
    @SerializedName("refreshToken")
    val refreshToken: String = "",
    // Role code of the account, compared with RoleType.type ("S" or "I")
    @SerializedName("role")
    val role: String = ""
) {
    /**
     * The bearer token under the name the library's upload and v3 calls use; it is accessToken.
     */
    val token: String
        get() = accessToken
}
