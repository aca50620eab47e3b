/*
 * Runs the login screen's remote requests and exposes their outcomes as LiveData. Each request
 * sets its loading flag, asks a repository for a LiveData result and observes it with
 * observeForever. On every emission the flag is cleared, and either the data goes to a response
 * LiveData or the error goes to the matching error LiveData. The screen observes these pairs, plus
 * the State flags, to react.
 */
package au.edu.quametra.presentation.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import au.edu.quametra.data.repository.impl.AppSettingRepositoryImpl
import au.edu.quametra.data.repository.impl.LoginRepositoryImpl
import au.edu.quametra.data.repository.impl.NotificationRepositoryImpl
import au.edu.quametra.data.repository.impl.UserSettingRepositoryImpl
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.AppVersion
import whiz.u.library.data.entity.AuthenticationInformation
import whiz.u.library.data.entity.Instructor
import whiz.u.library.data.entity.UserSettingResponse
import whiz.u.library.data.repository.impl.InstructorRepositoryImpl

class LoginViewModel constructor(
    private val appSettingRepository: AppSettingRepositoryImpl,
    private val userSettingRepository: UserSettingRepositoryImpl,
    private val loginRepository: LoginRepositoryImpl,
    private val instructorRepository: InstructorRepositoryImpl,
    private val notificationRepository: NotificationRepositoryImpl
) : ViewModel() {
    /**
     * Holds one loading flag per request kind. Each flag is set true when the request starts and
     * false on every emission of its result.
     */
    data class State(
        val minimumVersionLoading: MutableLiveData<Boolean>,
        val loginLoading: MutableLiveData<Boolean>,
        val userSettingLoading: MutableLiveData<Boolean>,
        val profileLoading: MutableLiveData<Boolean>
    )

    val state = State(
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData()
    )

    /**
     * Each request has a success LiveData and an error LiveData, and an emission updates exactly
     * one of the two.
     */
    val minimumVersionResponse = MutableLiveData<AppVersion>()
    val minimumVersionErrorResponse = MutableLiveData<ApiErrorResponse>()
    val loginResponse = MutableLiveData<AuthenticationInformation>()
    val loginErrorResponse = MutableLiveData<ApiErrorResponse>()
    val userSettingResponse = MutableLiveData<UserSettingResponse>()
    val userSettingErrorResponse = MutableLiveData<ApiErrorResponse>()
    val profileResponse = MutableLiveData<Instructor>()
    val profileErrorResponse = MutableLiveData<ApiErrorResponse>()

    /**
     * Returns true only when both fields contain a non-whitespace character. For example, "user"
     * with "  " gives false.
     */
    fun verifyLoginInformation(username: String, password: String): Boolean {
        return username.isNotBlank() && password.isNotBlank()
    }

    // Check App version -----------------------------------------------------------------------------------------------------------
    fun getMinimumVersion() {
        // The flag is raised before observing because observeForever delivers an already-set value
        // at once, and that delivery clears the flag again.
        state.minimumVersionLoading.value = true
        appSettingRepository.getMinimumVersion().observeForever {
            state.minimumVersionLoading.value = false
            it?.data?.let { data ->
                minimumVersionResponse.value = data
            } ?: run {
                // This branch also runs when the emission itself is null, so the error LiveData
                // can receive null.
                minimumVersionErrorResponse.value = it?.error
            }
        }
    }
    
    fun checkAppVersion(version: String): Boolean {
        // Returns true when the parsed version is at most the constant: "202107152" gives true and
        // "202107153" gives false. Non-numeric input such as "1.2" parses to null, becomes 0 and
        // so gives true.
        return 202107152 >= (version.toIntOrNull() ?: 0)
    }

    // Login -----------------------------------------------------------------------------------------------------------
    fun login(username: String, password: String, uuid: String, operator: String) {
        state.loginLoading.value = true
        loginRepository.login(username, password, uuid, operator).observeForever {
            state.loginLoading.value = false
            it?.data?.let { data ->
                loginResponse.value = data
            } ?: run {
                loginErrorResponse.value = it?.error
            }
        }
    }

    /**
     * Shares loginLoading, loginResponse and loginErrorResponse with login, so observers cannot
     * tell which login path produced a result.
     */
    fun loginAdfs(username: String) {
        state.loginLoading.value = true
        loginRepository.loginAdfs(username).observeForever {
            state.loginLoading.value = false
            it?.data?.let { data ->
                loginResponse.value = data
            } ?: run {
                loginErrorResponse.value = it?.error
            }
        }
    }

    // User setting and profile -----------------------------------------------------------------------------------------------------------
    fun getUserSetting() {
        state.userSettingLoading.value = true
        userSettingRepository.get().observeForever { it ->
            state.userSettingLoading.value = false
            // A non-null emission whose data is null is reported through the error LiveData.
            it?.data?.let { data ->
                userSettingResponse.value = data
            } ?: run {
                userSettingErrorResponse.value = it?.error
            }
        }
    }

    fun getProfile() {
        state.profileLoading.value = true
        instructorRepository.getProfile(true).observeForever { it ->
            state.profileLoading.value = false
            it?.data?.let { data ->
                profileResponse.value = data
            } ?: run {
                profileErrorResponse.value = it?.error
            }
        }
    }

    /**
     * No loading flag is set and nothing is observed, so the outcome of registration is never
     * posted to any LiveData.
     */
    fun registerNotification(deviceId: String, token: String) {
        notificationRepository.register(deviceId, token)
    }
}
