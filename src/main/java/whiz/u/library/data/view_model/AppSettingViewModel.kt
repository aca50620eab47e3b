/*
 * Loads app setting menu items, toggles channel subscriptions and saves user settings through the
 * repository, passing each repository result on through LiveData. Listing and saving set the
 * loading flag in State before the call and clear it in the observer. Every request sends data to
 * a success field or the error to an error field. Subscribing and saving also report success or
 * failure to a callback, so callers can act once the LiveData has been set.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.AppSettingMenuItem
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.UserSetting
import whiz.u.library.data.repository.impl.AppSettingRepositoryImpl

class AppSettingViewModel(private val appSettingRepository: AppSettingRepositoryImpl): ViewModel(
    ) {
    val appSettings = MutableLiveData<List<AppSettingMenuItem>>()
    val errorAppSettingResponse = MutableLiveData<ApiErrorResponse>()
    val subscribeAppSettingResponse = MutableLiveData<String>()
    val generalAppSettingResponse = MutableLiveData<String>()
    val saveAppSettingLanguageResponse = MutableLiveData<String>()
    /**
     * Set instead of saveAppSettingResponse when save is called with isActivityFinished true, so
     * observers can tell the two outcomes apart.
     */
    val saveAppSettingResponseWithClosingActivity = MutableLiveData<String>()
    val saveAppSettingResponse = MutableLiveData<String>()
    val saveAppSettingLanguageErrorResponse = MutableLiveData<ApiErrorResponse>()
    val saveUserSettingErrorResponse = MutableLiveData<ApiErrorResponse>()

    data class State(
        val appSettingLoading: MutableLiveData<Boolean>,
        val viewRendering: MutableLiveData<DataWrapper<Any>>
    )
    val state = State(MutableLiveData(), MutableLiveData())

    fun listsNotificationSettings() {
        state.appSettingLoading.value = true
        // Resetting the wrapper before the request stops observers from rendering a stale list
        // while the new one loads.
        state.viewRendering.value = null
        appSettingRepository.listAppSetting().observeForever {
            state.viewRendering.value = it
            state.appSettingLoading.value = false
            val result = it.data
            if(result!=null) {
                appSettings.value = result
            } else {
                errorAppSettingResponse.value = it.error
            }
        }
    }

    /**
     * The callback receives true when the repository returned data and false otherwise, after the
     * matching LiveData has been set.
     */
    fun subscribeNotification(channelId: String, isChecked: Boolean, onSubscribeDone: (isLoggedOut: Boolean) -> Unit) {
        appSettingRepository.subscribeAppSetting(channelId, isChecked).observeForever {
            val result = it.data
            if(result!=null) {
                subscribeAppSettingResponse.value = result
                onSubscribeDone(true)
            } else {
                // This error field is shared with listsNotificationSettings, so its observers
                // cannot tell which request failed.
                errorAppSettingResponse.value = it.error
                onSubscribeDone(false)
            }
        }
    }

    /**
     * Routing: with data and isLanguageSetting true, the language response is set and the callback
     * gets true. With data otherwise, one of the two save responses is set and the callback is not
     * called. With no data, the error is published and the callback gets false.
     */
    fun save(userSetting: UserSetting, isLanguageSetting: Boolean, onLanguageSavedSuccessfully: (isSuccessful: Boolean) -> Unit, isActivityFinished: Boolean = false) {
        // Unlike listing, saving leaves viewRendering untouched and only toggles the loading flag.
        state.appSettingLoading.value = true
        appSettingRepository.save(userSetting).observeForever {
            state.appSettingLoading.value = false
            val result = it?.data
            if(result!=null) {
                if(isLanguageSetting) {
                    saveAppSettingLanguageResponse.value = result
                    onLanguageSavedSuccessfully(true)
                } else {
                    if(isActivityFinished) {
                        saveAppSettingResponseWithClosingActivity.value = result!!
                    } else {
                        saveAppSettingResponse.value = result!!
                    }
                }
            } else {
                // Every failed save, language or not, reports through this field.
                saveUserSettingErrorResponse.value = it?.error
                onLanguageSavedSuccessfully(false)
            }
        }
    }
}
