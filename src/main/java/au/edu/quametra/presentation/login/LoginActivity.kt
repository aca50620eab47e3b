/*
 * Runs the login screen's startup and sign-in chain: a minimum-version check, then either an
 * automatic login from stored credentials or the username and password form. Each step reacts to a
 * LiveData in LoginViewModel and then starts the next request. The chain runs from the login
 * response to user settings to the instructor profile. Each result is persisted before the app
 * navigates on and calls finishAffinity. A shared loading dialog follows the four loading flags,
 * and each error stream shows the form again with an API alert.
 */
package au.edu.quametra.presentation.login

import android.app.ProgressDialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import au.edu.quametra.R
import au.edu.quametra.USparkProApplication
import au.edu.quametra.extension.navigateFromLoginScreen
import au.edu.quametra.extension.navigateToPlayStore
import au.edu.quametra.extension.toLogInIntent
import au.edu.quametra.presentation.login.passcode.RequestPasscodeDialog
import au.edu.quametra.util.clearApplicationInformation
import au.edu.quametra.util.generateDeviceId
import au.edu.quametra.util.retrieveDeviceId
import au.edu.quametra.util.retrieveUserSetting
import au.edu.quametra.util.saveDeviceId
import au.edu.quametra.util.saveInstructor
import au.edu.quametra.util.saveUserSetting
import com.akexorcist.localizationactivity.core.LocalizationApplicationDelegate
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.google.firebase.iid.FirebaseInstanceId
import org.apache.http.HttpStatus
import org.jetbrains.anko.alert
import org.jetbrains.anko.indeterminateProgressDialog
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import whiz.u.library.USparkLibrary
import whiz.u.library.data.enumeration.RoleType
import whiz.u.library.utility.retrieveAuthenticationInformation
import whiz.u.library.utility.saveAuthenticationInformation
import whiz.u.library.utility.showApiResponseAlert
import whiz.u.library.widget.general.USparkEditText
import whiz.u.library.widget.general.USparkTextView
import java.util.Locale

class LoginActivity : LocalizationActivity() {

    /**
     * Used only in attachBaseContext so that the activity's base context carries the English
     * default locale.
     */
    private val localizationDelegate = LocalizationApplicationDelegate()

    /**
     * Created on first use and made non-cancelable, so the user cannot dismiss it while a request
     * is running. observeView shows and hides it.
     */
    private val loadingDialog: ProgressDialog by lazy {
        indeterminateProgressDialog(
            message = resources.getString(R.string.general_alertmessage_pleasewait_title)
        ) {
            setCancelable(false)
        }
    }

    internal val viewModel: LoginViewModel by inject {
        parametersOf("")
    }

    /**
     * Reuses the persisted device id. A new id is generated and saved only when the stored one is
     * null or blank, so the same id is sent on every later login.
     */
    private val uuid: String by lazy {
        var uuid = retrieveDeviceId(this)
        if (uuid.isNullOrBlank()) {
            uuid = generateDeviceId()
            saveDeviceId(this, uuid)
        }

        uuid
    }

    /**
     * Any exception from the telephony lookup is swallowed, which leaves the operator name as an
     * empty string sent with the login request.
     */
    private val operatorName: String by lazy {
        var operatorName = ""
        try {
            operatorName =
                (getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName
        } catch (ex: Exception) {}

        operatorName
    }

    /**
     * Missing intent or extra gives an empty string. Both deep-link values are only forwarded to
     * navigateFromLoginScreen once the profile has loaded.
     */
    internal val deepLinkAuthority: String by lazy {
        intent?.getStringExtra("deepLinkAuthority") ?: ""
    }

    internal val deepLinkParameter: String by lazy {
        intent?.getStringExtra("deepLinkParameter") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // Forces English for this screen, matching the default set in attachBaseContext.
        setLanguage("en")

        // Fills the version label's two format arguments from literal values rather than from
        // package metadata.
        findViewById<USparkTextView>(R.id.tvVersion).text = resources.getString(
            R.string.login_version,
            "4.0.5",
            202107152.toString()
        )

        // Views and observers are wired before getMinimumVersion, so every response and error the
        // chain emits has an observer.
        initView()
        observeView()
        observeData()
        observeError()

        viewModel.getMinimumVersion()
    }

    /**
     * The default language must be set on the incoming context before it is wrapped, because
     * super.attachBaseContext receives the already localized context.
     */
    override fun attachBaseContext(newBase: Context) {
        localizationDelegate.setDefaultLanguage(newBase, Locale.ENGLISH)
        super.attachBaseContext(localizationDelegate.attachBaseContext(newBase))
    }

    /**
     * Reached only after the version check passes. If authentication is stored, the form stays
     * hidden and the saved access token is registered before user settings are requested, which
     * skips the manual login.
     */
    internal fun autoLogin() {
        val authInformation = retrieveAuthenticationInformation(this)
        if (authInformation == null) {
            showLoginFields(true)
        } else {
            showLoginFields(false)

            USparkProApplication.registerHeader(authInformation.accessToken)
            viewModel.getUserSetting()
        }

    }

    /**
     * INVISIBLE rather than GONE keeps the layout's space, so the screen does not shift when the
     * form reappears after an error.
     */
    private fun showLoginFields(isShown: Boolean) {
        listOf<View>(
            findViewById<USparkEditText>(R.id.etUsername),
            findViewById<USparkEditText>(R.id.etPassword),
            findViewById<CardView>(R.id.cvLogin),
            findViewById<USparkTextView>(R.id.tvRequestPasscode),
            findViewById<ConstraintLayout>(R.id.clJoinCommunity)
        ).onEach { it.visibility = if (isShown) View.VISIBLE else View.INVISIBLE }
    }

    private fun initView() {
        findViewById<USparkTextView>(R.id.tvJoinAUCommunityApply).setOnClickListener {
            val customTabsIntent = CustomTabsIntent.Builder()
                .build()

            customTabsIntent.launchUrl(
                this,
                Uri.parse("https://forms.office.com/FormsPro/Pages/ResponsePage.aspx?id=FORM_ID_PLACEHOLDER")
            )
        }
        // Field values are checked locally first. If the check fails, only an alert is shown and
        // no login request is sent.
        findViewById<CardView>(R.id.cvLogin).setOnClickListener {
            val username = findViewById<USparkEditText>(R.id.etUsername).text.toString()
            val password = findViewById<USparkEditText>(R.id.etPassword).text.toString()

            if (viewModel.verifyLoginInformation(username, password)) {
                viewModel.login(username, password, uuid, operatorName)
            } else {
                alert(resources.getString(R.string.login_incorrect_field)) {
                    positiveButton(android.R.string.ok) {}
                }.show()
            }
        }
        findViewById<USparkTextView>(R.id.tvRequestPasscode).setOnClickListener {
            RequestPasscodeDialog.newInstance().show(supportFragmentManager, "")
        }
    }

    /**
     * Each of the four loading flags shows or dismisses the one shared dialog. Null values are
     * ignored.
     */
    private fun observeView() {
        listOf(
            viewModel.state.minimumVersionLoading,
            viewModel.state.loginLoading,
            viewModel.state.userSettingLoading,
            viewModel.state.profileLoading
        ).onEach {
            it.observe(this, Observer {
                it?.let {
                    if (it) {
                        loadingDialog.show()
                    } else {
                        loadingDialog.dismiss()
                    }
                }
            })
        }
    }

    private fun observeData() {
        viewModel.minimumVersionResponse.observe(this, Observer {
            it?.let {
                var versionName = it.android

                // A failed version check blocks login entirely. The non-cancelable alert offers
                // only an update button.
                if (viewModel.checkAppVersion(versionName)) {
                    autoLogin()
                } else {
                    alert {
                        title = resources.getString(
                            R.string.general_app_update_warning_title,
                            resources.getString(R.string.app_name)
                        )
                        messageResource = R.string.general_app_update_warning

                        isCancelable = false
                        setFinishOnTouchOutside(false)

                        positiveButton(resources.getString(R.string.general_alertchoice_update)) {
                            navigateToPlayStore(this@LoginActivity)
                            // After opening the store, finishAffinity closes the whole task, so
                            // the outdated app cannot go on to login.
                            this@LoginActivity.finishAffinity()
                        }
                    }.show()
                }

            }
        })
        viewModel.loginResponse.observe(this, Observer {
            it?.let {
                val accessToken = it.accessToken
                // Only the instructor role is accepted. The token is set on the application header
                // and the library, and saved, before settings are fetched, so a later launch can
                // log in automatically. Other roles get an alert and stay on the form.
                if (it.role == RoleType.INSTRUCTOR.type) {
                    USparkProApplication.registerHeader(accessToken)
                    USparkLibrary.setToken(accessToken)
                    saveAuthenticationInformation(this, it)
                    viewModel.getUserSetting()
                } else {
                    alert(resources.getString(R.string.login_wrong_role)) {
                        positiveButton(android.R.string.ok) {}
                    }.show()
                }
            }
        })
        viewModel.userSettingResponse.observe(this, Observer {
            it?.let {
                saveUserSetting(this, it)

                // The notification token is registered only after settings are saved, and the
                // profile request goes out at the same time.
                registerNotificationToken()

                viewModel.getProfile()
            }
        })
        viewModel.profileResponse.observe(this, Observer {
            it?.let {
                saveInstructor(this, it)
                // Navigation depends on settings that were persisted earlier in the chain. If they
                // are missing, the login intent is started instead.
                val userSetting = retrieveUserSetting(this)
                if (userSetting != null) {
                    navigateFromLoginScreen(this, userSetting, deepLinkAuthority, deepLinkParameter)
                } else {
                    startActivity(toLogInIntent(this))
                }

                // Clears this activity and any below it, so back navigation cannot return to the
                // login screen.
                this@LoginActivity.finishAffinity()
            }
        })
    }

    private fun observeError() {
        viewModel.minimumVersionErrorResponse.observe(this, Observer {
            it?.let {
                showLoginFields(true)
                showApiResponseAlert(this@LoginActivity, it)
            }
        })
        viewModel.loginErrorResponse.observe(this, Observer {
            it?.let {
                // On a 401 the header token is emptied and stored application information is
                // cleared, so the next launch does not try automatic login with the rejected
                // credentials.
                if (it.statusCode == HttpStatus.SC_UNAUTHORIZED) {
                    USparkProApplication.registerHeader("")
                    clearApplicationInformation(this@LoginActivity)
                }

                showApiResponseAlert(this, it)
            }

            // Sits outside the let block, so the form is shown again on every emission of this
            // LiveData, including null.
            showLoginFields(true)
        })
        // The settings and profile failures are handled alike: the form is shown again and the API
        // alert is displayed.
        listOf(
            viewModel.userSettingErrorResponse,
            viewModel.profileErrorResponse
        ).onEach {
            it.observe(this, Observer {
                it?.let {
                    showLoginFields(true)
                    showApiResponseAlert(this@LoginActivity, it)
                }
            })
        }
    }

    /**
     * Reads the persisted device id, the same one the uuid property saves. The notification is
     * registered only when Firebase returns an instance id, and a failure is not handled.
     */
    private fun registerNotificationToken() {
        val deviceId = retrieveDeviceId(this)
        FirebaseInstanceId.getInstance().instanceId
            .addOnSuccessListener {
                viewModel.registerNotification(
                    deviceId,
                    it.token
                )
            }
    }

    /**
     * Dismisses the dialog so it is not left attached to a destroyed window.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingDialog.dismiss()
    }

}
