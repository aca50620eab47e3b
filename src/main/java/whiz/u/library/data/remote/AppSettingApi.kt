/*
 * Declares settings calls that all return a Single of ApiResponse. save takes a whole UserSetting
 * object, while the rest take primitives or nothing.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.UserSetting

interface AppSettingApi {
    fun getAppVersion() : Single<ApiResponse>

    fun save(userSetting: UserSetting) : Single<ApiResponse>

    fun getPrivacyPolicy(): Single<ApiResponse>

    fun getTermAndCondition(): Single<ApiResponse>

    fun listNotificationSetting() : Single<ApiResponse>

    /**
     * The Boolean flag travels with the channel id, so the same call covers both states of the
     * setting.
     */
    fun subscribeNotification(channelId: String, isChecked: Boolean): Single<ApiResponse>

    /**
     * Save personal information
     */
    fun savePersonalInformation(
        citizenID: String,
        passportNumber: String?,
        issuedAt: String,
        expiredAt: String,
    ) : Single<ApiResponse>

    fun acceptTermAndCondition(): Single<ApiResponse>
}
