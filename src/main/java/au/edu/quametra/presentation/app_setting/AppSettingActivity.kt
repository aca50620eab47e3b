/*
 * Runs the settings screen: it loads the stored user setting, hands it to a tabbed settings view,
 * and answers that view's callbacks for language, dark mode, PIN code lock, lock duration and
 * notification subscriptions. One UserSetting object is parsed from stored JSON once, changed in
 * place by the callbacks, and written back through saveAppSetting and saveUserSetting. Language
 * and dark mode changes reopen the menu with a cleared history and finish every activity in the
 * task. PIN code changes go through PinCodeActivity and come back through onActivityResult, while
 * server work goes through the view model, whose LiveData streams drive the loading dialog,
 * results and error alerts.
 */
package au.edu.quametra.presentation.app_setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import au.edu.quametra.R
import au.edu.quametra.USparkProApplication
import au.edu.quametra.data.extension.NullStringToEmptyAdapterFactory
import au.edu.quametra.data.extension.toNullableJson
import au.edu.quametra.extension.navigateToMenu
import au.edu.quametra.presentation.BaseActivity
import au.edu.quametra.presentation.change_password.ChangePasswordActivity
import au.edu.quametra.presentation.pin_code.PinCodeActivity
import au.edu.quametra.util.retrieveAppThemeSetting
import au.edu.quametra.util.retrieveUserSetting
import au.edu.quametra.util.saveAppThemeSetting
import au.edu.quametra.util.saveUserSetting
import com.google.gson.GsonBuilder
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.UserSetting
import whiz.u.library.data.entity.UserSettingResponse
import whiz.u.library.data.enumeration.AppSettingMenuFragmentType
import whiz.u.library.data.enumeration.DarkMode
import whiz.u.library.data.enumeration.PinCodeActivityType
import whiz.u.library.data.view_model.AppSettingViewModel
import whiz.u.library.extension.instructorDisplayName
import whiz.u.library.utility.saveAppSetting
import whiz.u.library.utility.showApiResponseAlert
import whiz.u.library.widget.app_setting.AppSettingFragmentView
import whiz.u.library.widget.app_setting.GeneralSettingFragment
import whiz.u.library.widget.app_setting.SecuritySettingFragment
import whiz.u.library.widget.menu.menu_dialog_view.MenuSingleTitleDialogView

class AppSettingActivity: BaseActivity(), MenuSingleTitleDialogView.DialogOnClickListener, SecuritySettingFragment.OnClickListener,
    GeneralSettingFragment.OnClickListener{

    /**
     * Created on first access; LazyThreadSafetyMode.NONE does no locking, so it must only be
     * touched from the main thread.
     */
    private val viewModel by lazy<AppSettingViewModel>(LazyThreadSafetyMode.NONE) { getViewModel() }
    /**
     * Lets onActivityResult tell a PinCodeActivity result apart from any other result.
     */
    private val REQUEST_PINCODE = 998
    /**
     * Holds the callback from the latest navigateToPinCodeActivity call. Only one is kept, so a
     * second call replaces the first.
     */
    private var onSuccessPinCodeActivity: (Boolean) -> Unit = {}
    /**
     * Parallel to languages: onSettingClicked maps a title to a code by array index, so both
     * arrays must keep the same order and length.
     */
    val languageTitles by lazy { resources.getStringArray(R.array.settingscreen_item_language) }
    val languages by lazy { resources.getStringArray(R.array.app_languages) }
    /**
     * Parsed once and shared, so every callback changes and saves this same instance. A missing
     * stored setting, a null setting string or a parse failure all fall back to a default
     * UserSetting().
     */
    private val appSetting by lazy {
        retrieveUserSetting(activity = this)?.setting?.let {
            try {
                GsonBuilder()
                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    .create()
                    .fromJson(it, UserSetting::class.java)
            } catch (ex: Exception) {
                // Bad JSON is swallowed, so the screen still opens with default settings.
                null
            }
        } ?: UserSetting()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_setting)
        // initView looks up the settings view, so setContentView has to run first.
        initView()
    }

    override fun observeView() {
        viewModel.state.appSettingLoading.observe(this) {
            if (it) loadingDialog.show()
            else loadingDialog.dismiss()
        }
    }

    override fun observeData() {
        viewModel.appSettings.observe(this) {
            // Each emission rebuilds the notification tab. A toggle forwards the channel and the
            // new state to the view model, and its success flag is passed back through
            // onToggleDone.
            findViewById<AppSettingFragmentView>(au.edu.R.id.vAppSetting).setNotificationFragmentView(supportFragmentManager, it, {}, { channelId, isSubscribe, onToggleDone ->
                viewModel.subscribeNotification(channelId, isSubscribe) { success ->
                    onToggleDone(success)
                }
            })
        }
        // The emitted value is ignored. The local copies are written only after the view model
        // reports the save, and then the screen closes.
        viewModel.saveAppSettingResponseWithClosingActivity.observe(this) {
            saveAppSetting(this, appSetting)
            saveUserSetting(this, UserSettingResponse(setting = appSetting.toNullableJson()))
            finish()
        }

        // The order matters: persist first, then set the locale, then reopen the menu with cleared
        // history and finish every activity in the task. This way no activity built in the old
        // locale stays behind.
        viewModel.saveAppSettingLanguageResponse.observe(this) {
            saveAppSetting(this, appSetting)
            saveUserSetting(this, UserSettingResponse(setting = appSetting.toNullableJson()))
            USparkLibrary.setLocale(appSetting.language)
            navigateToMenu(this, true)
            finishAffinity()
        }
    }

    override fun observeError() {
        // Null emissions are skipped, so an alert shows only for an actual error response.
        viewModel.errorAppSettingResponse.observe(this) {
            it?.let {
                showApiResponseAlert(it)
            }
        }
        viewModel.saveUserSettingErrorResponse.observe(this) {
            it?.let {
                showApiResponseAlert(it)
            }
        }
    }

    override fun onChoiceSelected(choice: String) {
        // Starts from the stored value, or 0L if there is none. A choice that matches no known
        // string therefore saves the current value again unchanged.
        var durationInMillis: Long = getSharedPreferences(USparkLibrary.sharedPreferencesPinCodeDurationKey, Context.MODE_PRIVATE)
            .getLong(USparkLibrary.sharedPreferencesDurationKey, 0L)

        when (choice) {
            resources.getString(R.string.app_setting_immediately_duration_choice) -> {
                // The four choices map to the values 2, 10, 60 and 300. For example, the
                // five-minutes choice stores 300.
                durationInMillis = 2
            }
            resources.getString(R.string.app_setting_ten_seconds_duration_choice) -> {
                durationInMillis = 10
            }
            resources.getString(R.string.app_setting_one_minute_duration_choice) -> {
                durationInMillis = 60
            }
            resources.getString(R.string.app_setting_five_minutes_duration_choice) -> {
                durationInMillis = 300
            }
        }

        // Refresh security fragment view to display updated duration
        supportFragmentManager.findFragmentByTag(AppSettingMenuFragmentType.SECURITY.type)?.apply {
            // Detaching and attaching the same fragment makes it rebuild its view.
            supportFragmentManager.beginTransaction().detach(this).attach(this).commit()
        }

        // Save chosen duration to shared preferences
        getSharedPreferences(USparkLibrary.sharedPreferencesPinCodeDurationKey, Context.MODE_PRIVATE).edit().apply {
            putLong(USparkLibrary.sharedPreferencesDurationKey, durationInMillis)
            // apply() writes to disk asynchronously, and the in-memory preferences update right
            // away.
            apply()
        }
    }

    /**
     * If the result has no data or no extra, the type is treated as TERMINATE. With RESULT_OK,
     * TERMINATE turns off both the access code and fingerprint and reports false, while any other
     * type turns on the access code and reports true; both cases are then persisted. On any other
     * result nothing is saved, and the callback gets the state the lock keeps: true after a
     * cancelled TERMINATE, false after a cancelled setup.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PINCODE) {
            var typeFromIntent = PinCodeActivityType.TERMINATE.type
            data?.let {
                typeFromIntent = it.getIntExtra("pinCodeActivityType", typeFromIntent)
            }
            if (resultCode == Activity.RESULT_OK) {
                if (typeFromIntent == PinCodeActivityType.TERMINATE.type) {
                    appSetting.isAccessCodeEnabled = false
                    appSetting.isFingerprintEnabled = false
                    onSuccessPinCodeActivity.invoke(false)
                } else {
                    appSetting.isAccessCodeEnabled = true
                    onSuccessPinCodeActivity.invoke(true)
                }
                saveAppSetting(this, appSetting)
                saveUserSetting(this, UserSettingResponse(setting = appSetting.toNullableJson()))
            } else {
                if (typeFromIntent == PinCodeActivityType.TERMINATE.type) {
                    onSuccessPinCodeActivity.invoke(true)
                } else {
                    onSuccessPinCodeActivity.invoke(false)
                }
            }
        }
    }

    /**
     * Setting the callback after startActivityForResult still works, because the result is
     * delivered later on the main thread.
     */
    override fun navigateToPinCodeActivity(pinCodeActivityType: PinCodeActivityType, onSuccess: (Boolean) -> Unit) {
        startActivityForResult(Intent(this, PinCodeActivity::class.java).apply {
            putExtra("pinCodeActivityType", pinCodeActivityType)
            // The display name is built from the instructor's position and first name before it is
            // passed to the PIN screen.
            putExtra("firstName", instructor.position.instructorDisplayName(instructor.firstName))
            putExtra("gender", instructor.gender)
            putExtra("profileImage", instructor.profileImageUrl)
        }, REQUEST_PINCODE)
        onSuccessPinCodeActivity = onSuccess
    }

    override fun initView() {
        // AUTO is offered only on Android 9 (API 28, Build.VERSION_CODES.P) and later. Opening the
        // notification tab asks the view model for the list, which then reaches the appSettings
        // observer in observeData.
        findViewById<AppSettingFragmentView>(au.edu.R.id.vAppSetting).init(
            segmentTitle = arrayOf(
                resources.getString(R.string.app_setting_fragment_general_title),
                resources.getString(R.string.app_setting_fragment_security_title),
                resources.getString(R.string.app_setting_fragment_notification_title)
            ),
            appSetting = appSetting,
            supportFragmentManager = supportFragmentManager,
            currentDarkMode = retrieveAppThemeSetting(activity = this),
            languages = languageTitles,
            darkModeList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                arrayOf(DarkMode.LIGHT.type, DarkMode.DARK.type, DarkMode.AUTO.type)
            else
                arrayOf(DarkMode.LIGHT.type, DarkMode.DARK.type),
            onNotificationTabClicked = {
                viewModel.listsNotificationSettings()
            }
        )
    }

    /**
     * Each branch sets the app-wide flags and then the night mode. A type matching no branch
     * changes no mode but is still saved, and the app still restarts at the menu.
     */
    override fun onDarkModeSettingClicked(type: String) {
        when (type) {
            DarkMode.DARK.type -> {
                USparkProApplication.isChangeDarkModeFromSetting = true
                USparkLibrary.isDarkModeEnabled = true
                USparkLibrary.isAutoDarkModeEnabled = false
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
            DarkMode.LIGHT.type -> {
                USparkProApplication.isChangeDarkModeFromSetting = true
                USparkLibrary.isDarkModeEnabled = false
                USparkLibrary.isAutoDarkModeEnabled = false
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
            DarkMode.AUTO.type -> {
                USparkProApplication.isChangeDarkModeFromSetting = true
                USparkLibrary.isAutoDarkModeEnabled = true
                // AUTO is resolved right now from the system flag, so
                // USparkLibrary.isDarkModeEnabled matches the mode that was applied.
                if (USparkProApplication.isSystemDarkModeEnable) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    USparkLibrary.isDarkModeEnabled = true
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    USparkLibrary.isDarkModeEnabled = false
                }
            }
        }
        // Runs for every type, followed by a restart at the menu with cleared history and
        // finishing of every activity in the task.
        saveAppThemeSetting(activity = this, darkModeSetting = type)
        navigateToMenu(activity = this, clearNavHistory = true)
        finishAffinity()
    }

    override fun navigateToChangePasswordActivity() {
        startActivity<ChangePasswordActivity>()
    }

    // The language row hands over its title; app_languages holds the code at the same index.
    override fun onSettingClicked(language: String, onLanguageSavedSuccessfully: (Boolean) -> Unit) {
        // If the title is not in languageTitles, indexOf returns -1 and the array access throws
        // ArrayIndexOutOfBoundsException.
        appSetting.language = languages[languageTitles.indexOf(language)]
        // The caller's success callback is passed straight to the view model together with the
        // changed shared setting.
        viewModel.save(appSetting, true, onLanguageSavedSuccessfully)
    }

}
