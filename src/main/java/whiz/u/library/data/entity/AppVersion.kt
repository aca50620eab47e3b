/*
 * Gson maps android and ios version strings, each defaulting to empty text.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class AppVersion (
    @SerializedName("android")      val android:            String = "",
    @SerializedName("ios")          val ios:                String = ""
)
