/*
 * Declares password login, loginAdfs by username alone, and access-token refresh, each delivering
 * one ApiResponse through a Single.
 */
package au.edu.quametra.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse

interface LoginApi {

    fun login(username: String, password: String, uuid: String, operator: String): Single<ApiResponse>

    fun loginAdfs(username: String): Single<ApiResponse>

    fun refreshAccessToken(userId: String, deviceId: String, refreshToken: String): Single<ApiResponse>
}
