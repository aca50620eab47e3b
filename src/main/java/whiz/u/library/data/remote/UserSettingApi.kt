/*
 * Declares reading user settings and saving a UserSetting object, both returning a Single of
 * ApiResponse.
 */
package whiz.u.library.data.remote

import io.reactivex.Single

import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.UserSetting

interface UserSettingApi {

    fun getUserSettings(): Single<ApiResponse>

    fun saveUserSettings(userSetting: UserSetting): Single<ApiResponse>

}
