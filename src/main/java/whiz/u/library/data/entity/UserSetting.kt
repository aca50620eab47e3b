/*
 * Holds a user's app preferences (language, access-code toggle and code, fingerprint, face
 * recognition and notification flags), which Gson maps to JSON keys and Android passes between
 * components as a Parcel. writeToParcel and createFromParcel must handle the fields in one shared
 * order: string, int, string, int, int, int.
 */
package whiz.u.library.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import whiz.u.library.USparkLibrary

data class UserSetting(
    @SerializedName("language")
    var language: String = USparkLibrary.defaultLocale,

    @SerializedName("isAccessCodeEnabled")
    var isAccessCodeEnabled: Boolean = false,

    @SerializedName("accessCode")
    var accessCode: String? = null,

    @SerializedName("isFingerprintEnabled")
    var isFingerprintEnabled: Boolean = false,

    @SerializedName("isFaceRecognitionEnabled")
    var isFaceRecognitionEnabled: Boolean = false,

    @SerializedName("isNotificationEnabled")
    var isNotificationEnabled: Boolean = false
) : Parcelable {

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as 1 or 0 and read back with != 0, so any nonzero int reads as true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(language)
        parcel.writeInt(if (isAccessCodeEnabled) 1 else 0)
        parcel.writeString(accessCode)
        parcel.writeInt(if (isFingerprintEnabled) 1 else 0)
        parcel.writeInt(if (isFaceRecognitionEnabled) 1 else 0)
        parcel.writeInt(if (isNotificationEnabled) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<UserSetting> {
        override fun createFromParcel(source: Parcel): UserSetting {
            // The !! makes a parcel with a null language throw, while accessCode stays nullable.
            return UserSetting(
                source.readString()!!,
                source.readInt() != 0,
                source.readString(),
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<UserSetting?> {
            return arrayOfNulls(size)
        }
    }
}
