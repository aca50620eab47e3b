package au.edu.quametra.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.AuthenticationInformation
import whiz.u.library.data.entity.DataWrapper

/**
 * Sign-in calls. Each one publishes the resulting authentication information, or the failure,
 * through LiveData.
 */
interface LoginRepository {

    /**
     * Normal login by using username and password
     */
    fun login(username: String, password: String, uuid:String, operator:String): LiveData<DataWrapper<AuthenticationInformation>>

    /**
     * Login by using ADFS
     */
    fun loginAdfs(username: String): LiveData<DataWrapper<AuthenticationInformation>>

    /**
     * Refresh access token
     */
    fun refreshAccessToken(userId: String, deviceId: String, refreshToken: String): LiveData<DataWrapper<AuthenticationInformation>>
}
