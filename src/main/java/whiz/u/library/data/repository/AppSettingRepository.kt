/*
 * Declares app-level settings and legal documents. These cover terms, privacy policy, app version,
 * a menu of settings and per-channel subscription toggles. Two writes hand back the raw Fuel
 * Response instead of a parsed entity.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import com.github.kittinunf.fuel.core.Response
import whiz.u.library.data.entity.AppSettingMenuItem
import whiz.u.library.data.entity.AppVersion
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.PrivacyPolicy
import whiz.u.library.data.entity.TermAndCondition
import whiz.u.library.data.entity.UserSetting

interface AppSettingRepository {
    fun getTermAndCondition(): LiveData<DataWrapper<TermAndCondition>>
    fun getPrivacyPolicy(): LiveData<DataWrapper<PrivacyPolicy>>
    fun getAppVersion(): LiveData<DataWrapper<AppVersion>>
    fun listAppSetting(): LiveData<DataWrapper<List<AppSettingMenuItem>>>
    fun subscribeAppSetting(channelId: String, isChecked : Boolean): LiveData<DataWrapper<String>>
    /**
     * passportNumber is the only nullable field; citizenID and both dates must be supplied.
     */
    fun savePersonalInformation(
            citizenID: String,
            passportNumber: String?,
            issuedAt: String,
            expiredAt: String
    ): LiveData<DataWrapper<Response>>

    /**
     * Takes the same UserSetting type that UserSettingApiImpl serializes.
     */
    fun save(appSetting: UserSetting): LiveData<DataWrapper<String>>

    fun acceptTermAndCondition(): LiveData<DataWrapper<Response>>
}
