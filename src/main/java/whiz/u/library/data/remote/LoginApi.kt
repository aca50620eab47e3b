/*
 * Declares sign-in calls: a password login, a login without a password, a token request built from
 * OAuth-style parameters, a refresh call and a parameterless demo list.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse

interface LoginApi {

    fun login(
        username: String,
        password: String,
        uuid: String,
        operatorName: String
    ): Single<ApiResponse>

    fun loginAdfs(
        username: String,
        deviceId: String,
        operatorName: String
    ): Single<ApiResponse>

    fun requestToken(
        clientID: String,
        scope: String,
        grantType: String,
        clientSecret: String,
        redirectUri: String,
        code: String
    ): Single<ApiResponse>

    /**
     * Takes the refresh token together with user and device ids, so callers must keep all three.
     */
    fun refreshAccessToken(userId: String, deviceId: String, refreshToken: String): Single<ApiResponse>

    fun listDemos(): Single<ApiResponse>
}
