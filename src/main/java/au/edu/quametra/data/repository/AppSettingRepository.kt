/*
 * Declares the calls for reading the minimum app version, reading the terms and conditions and
 * accepting them, each observed through a LiveData of DataWrapper.
 */
package au.edu.quametra.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.ApiResult
import whiz.u.library.data.entity.AppVersion
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.TermAndCondition

interface AppSettingRepository {

    fun getMinimumVersion(): LiveData<DataWrapper<AppVersion>>

    fun getTermAndCondition(): LiveData<DataWrapper<TermAndCondition>>

    fun acceptTermAndCondition(): LiveData<DataWrapper<ApiResult>>

}
