/*
 * Turns each authentication call on LoginApiImpl into a LiveData holding a DataWrapper of
 * AuthenticationInformation. All three methods share one path: the returned LiveData subscribes to
 * the remote stream as soon as it is built, parses the response's data payload with Gson, and
 * stores the result with the response error, the current time and a NETWORK source marker. Nothing
 * is cached or read locally, so every call goes to the remote source.
 */
package au.edu.quametra.data.repository.impl

import androidx.lifecycle.LiveData
import au.edu.quametra.data.extension.NullStringToEmptyAdapterFactory
import au.edu.quametra.data.remote.impl.LoginApiImpl
import au.edu.quametra.data.repository.LoginRepository
import com.google.gson.GsonBuilder
import java.util.Date
import whiz.u.library.data.entity.AuthenticationInformation
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper

class LoginRepositoryImpl(
        private val remoteSource: LoginApiImpl
) : LoginRepository {

    override fun login(username: String,
                       password: String,
                       uuid: String,
                       operator: String): LiveData<DataWrapper<AuthenticationInformation>> {
        // One value is posted per successful response. A stream error posts a wrapper with a null
        // value and a null error.
        return object : LiveData<DataWrapper<AuthenticationInformation>>() {
            /**
             * The subscription starts in the initializer, so the request is sent when the LiveData
             * is created, not when an observer attaches; two calls send two requests and return
             * two separate LiveData objects.
             */
            init {
                remoteSource.login(username, password, uuid, operator)
                        .subscribe({ it ->
                            var responseValue: AuthenticationInformation? = null
                            it?.data?.also {
                                try {
                                    // A Gson instance is built for each response. Payload that
                                    // Gson cannot read, such as malformed JSON or a date field not
                                    // matching the pattern, throws, and the empty catch leaves
                                    // responseValue null.
                                    val gson = GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory()).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                                    responseValue = gson.fromJson(it, AuthenticationInformation::class.java)
                                } catch (_: Exception) { }
                            }
                            // Data that parses gives a value plus the response error; null or
                            // unparseable data gives a null value with the error still passed on;
                            // a null response gives null for both. Assigning value goes through
                            // LiveData.setValue, which is only allowed on the main thread, so the
                            // stream must deliver its results there.
                            value = DataWrapper(responseValue, it?.error, syncedAt = Date(), isNetworkPreferred = true, dataSource = DATASOURCE.NETWORK)
                        }) {
                            // a stream error publishes an empty result
                            value = DataWrapper(null, null, syncedAt = Date(), isNetworkPreferred = true, dataSource = DATASOURCE.NETWORK)
                        }
            }
        }
    }

    /**
     * Same flow as login but sends only the username; parsing, error handling and wrapper fields
     * are identical, so a change to one method's handling has to be repeated in all three.
     */
    override fun loginAdfs(username: String): LiveData<DataWrapper<AuthenticationInformation>> {
        return object : LiveData<DataWrapper<AuthenticationInformation>>() {
            init {
                remoteSource.loginAdfs(username = username)
                        .subscribe({ it ->
                            var responseValue: AuthenticationInformation? = null
                            it?.data?.also {
                                try {
                                    val gson = GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory()).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                                    responseValue = gson.fromJson(it, AuthenticationInformation::class.java)
                                } catch (_: Exception) { }
                            }
                            value = DataWrapper(responseValue, it?.error, syncedAt = Date(), isNetworkPreferred = true, dataSource = DATASOURCE.NETWORK)
                        }) {
                            // a stream error publishes an empty result
                            value = DataWrapper(null, null, syncedAt = Date(), isNetworkPreferred = true, dataSource = DATASOURCE.NETWORK)
                        }
            }
        }
    }

    /**
     * Same flow for a token refresh keyed by user, device and refresh token; a failed or
     * unparseable refresh yields a null value, so the value must be null-checked before its tokens
     * are used.
     */
    override fun refreshAccessToken(userId: String, deviceId: String, refreshToken: String): LiveData<DataWrapper<AuthenticationInformation>> {
        return object : LiveData<DataWrapper<AuthenticationInformation>>() {
            init {
                remoteSource.refreshAccessToken(userId, deviceId, refreshToken)
                        .subscribe({ it ->
                            var responseValue: AuthenticationInformation? = null
                            it?.data?.also {
                                try {
                                    val gson = GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory()).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                                    responseValue = gson.fromJson(it, AuthenticationInformation::class.java)
                                } catch (_: Exception) { }
                            }
                            value = DataWrapper(responseValue, it?.error, syncedAt = Date(), isNetworkPreferred = true, dataSource = DATASOURCE.NETWORK)
                        }) {
                            // a stream error publishes an empty result
                            value = DataWrapper(null, null, syncedAt = Date(), isNetworkPreferred = true, dataSource = DATASOURCE.NETWORK)
                        }
            }
        }
    }
}
