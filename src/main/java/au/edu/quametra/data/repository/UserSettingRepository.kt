/*
 * Declares reading the user's settings as a UserSettingResponse and saving a UserSetting, both
 * results observed through a LiveData of DataWrapper.
 */
package au.edu.quametra.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.ApiResult
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.UserSetting
import whiz.u.library.data.entity.UserSettingResponse

interface UserSettingRepository {

    fun get(): LiveData<DataWrapper<UserSettingResponse>>

    fun save(userSetting: UserSetting): LiveData<DataWrapper<ApiResult>>

}
