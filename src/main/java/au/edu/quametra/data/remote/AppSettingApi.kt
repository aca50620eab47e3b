/*
 * Declares app-setting calls for minimum version and terms, each emitting one ApiResponse through
 * a Single.
 */
package au.edu.quametra.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse

interface AppSettingApi {

    fun getMinimumVersion(): Single<ApiResponse>

    fun getTermAndCondition(): Single<ApiResponse>

    fun acceptTermAndCondition(): Single<ApiResponse>
}
