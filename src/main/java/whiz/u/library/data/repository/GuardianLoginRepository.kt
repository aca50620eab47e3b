/*
 * Declares guardian sign-in and a lookup of the minimum app version, each delivered as LiveData
 * wrapped in DataWrapper.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.AppVersion
import whiz.u.library.data.entity.AuthenticationInformation
import whiz.u.library.data.entity.DataWrapper

interface GuardianLoginRepository {
    fun login(email: String, password: String, uuId: String, operator: String): LiveData<DataWrapper<AuthenticationInformation>>
    fun getMinimumVersion(): LiveData<DataWrapper<AppVersion>>
}
