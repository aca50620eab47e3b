package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

/**
 * Answer of a profile image upload: where the stored image can be loaded from.
 */
data class ImageUrlResponse(
    @SerializedName("url") val url: String = ""
)
