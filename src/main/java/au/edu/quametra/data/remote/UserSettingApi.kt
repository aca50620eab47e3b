/*
 * Declares fetching and saving a UserSetting, each call delivering one ApiResponse through a
 * Single.
 */
package au.edu.quametra.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.UserSetting

interface UserSettingApi {

    fun get(): Single<ApiResponse>

    fun save(userSetting: UserSetting): Single<ApiResponse>
}
