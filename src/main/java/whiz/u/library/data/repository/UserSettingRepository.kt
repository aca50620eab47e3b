/*
 * Settings reads come back parsed, while saves return the raw Fuel Response for the caller to
 * inspect.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import com.github.kittinunf.fuel.core.Response
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.UserSetting
import whiz.u.library.data.entity.UserSettingResponse

/**
 * Reads and writes the current user's settings on the remote service.
 */
interface UserSettingRepository {
    /**
     * Wraps the raw HTTP response.
     */
    fun saveUserSettings(appSetting: UserSetting): LiveData<DataWrapper<Response>>
    fun getUserSettings(): LiveData<DataWrapper<UserSettingResponse>>
}
