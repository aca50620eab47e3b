/*
 * Sets up process-wide state at app start. The localization delegate wraps the base context,
 * resources and application context so that English is the default language. onCreate then applies
 * the stored theme, configures USparkLibrary, starts Koin and points Fuel at the API base. It also
 * installs request headers from any stored access token. The companion's header helpers each
 * replace Fuel's base headers as a whole, so whichever runs last decides what later requests send.
 */
package au.edu.quametra

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle

import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication

import au.edu.BuildConfig
import au.edu.quametra.data.di.LocalRepositoryDataModule
import au.edu.quametra.util.refreshToken
import au.edu.quametra.util.retrieveAppThemeSetting

import com.akexorcist.localizationactivity.core.LocalizationApplicationDelegate
import com.github.kittinunf.fuel.core.FuelManager
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.net.URL
import java.util.Locale

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

import st.lowlevel.storo.Storo
import st.lowlevel.storo.StoroBuilder

import whiz.u.library.USparkLibrary
import whiz.u.library.data.enumeration.DarkMode
import whiz.u.library.data.enumeration.ProjectType
import whiz.u.library.di.RepositoryDataModule
import whiz.u.library.extension.isDarkModeEnabled
import whiz.u.library.utility.retrieveAuthenticationInformation

class USparkProApplication : MultiDexApplication(), Application.ActivityLifecycleCallbacks {

    private val localizationDelegate = LocalizationApplicationDelegate()

    enum class LoginType {
        ADFS, DEFAULT
    }

    /**
     * Wraps the base context before super stores it, with English set as the default language, so
     * that later resource lookups go through the delegate's locale.
     */
    override fun attachBaseContext(base: Context) {
        localizationDelegate.setDefaultLanguage(
            base,
            Locale.ENGLISH
        )
        super.attachBaseContext(localizationDelegate.attachBaseContext(base))
    }

    companion object {
        var isChangeDarkModeFromSetting: Boolean = false
        /**
         * Set in onCreate from the system state, before any stored theme is applied, so it
         * reflects the device even when the app forces dark or light.
         */
        var isSystemDarkModeEnable: Boolean = false

        // Term and Condition

        val isTermAndConditionEnabled: Boolean = false

        val loginType: LoginType = LoginType.DEFAULT
        val timeout = 60000
        val sharedPreferenceLatestLeavingTimeKey = "LatestLeavingTime"

        var isAwakeFromSleep: Boolean = true

        /**
         * A blank token (empty or only whitespace) sends only the JSON content type, so no
         * Authorization entry goes out. A token such as abc gives "bearer abc".
         */
        fun registerHeader(token: String) {
            FuelManager.instance.baseHeaders = if (token.isBlank()) {
                mapOf(
                    "Content-Type" to "application/json"
                )
            } else {
                mapOf(
                    "Authorization" to "bearer $token",
                    "Content-Type" to "application/json"
                )
            }
        }

        /**
         * Replaces the base headers with the Authorization entry alone, dropping Content-Type.
         * There is no blank-token branch here, so an empty token yields "bearer " with nothing
         * after it.
         */
        fun registerHeaderForUploadingFile(token: String) {
            FuelManager.instance.baseHeaders = mapOf(
                "Authorization" to "bearer $token"
            )
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        localizationDelegate.onConfigurationChanged(this)
    }

    override fun getApplicationContext(): Context {
        return localizationDelegate.getApplicationContext(super.getApplicationContext())
    }

    override fun getResources(): Resources {
        // Resources come from the delegate using baseContext, so strings and layouts follow the
        // chosen locale.
        return localizationDelegate.getResources(baseContext)
    }

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(this)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        isSystemDarkModeEnable = isDarkModeEnabled(this)

        // Only the three DarkMode types are matched. Any other stored value leaves the default
        // night mode and both USparkLibrary dark-mode flags at whatever they already held.
        val themeSetting = retrieveAppThemeSetting(this)
        if (themeSetting == DarkMode.DARK.type) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            USparkLibrary.isDarkModeEnabled = true
            USparkLibrary.isAutoDarkModeEnabled = false
        } else if (themeSetting == DarkMode.LIGHT.type) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            USparkLibrary.isDarkModeEnabled = false
            USparkLibrary.isAutoDarkModeEnabled = false
        } else if (themeSetting == DarkMode.AUTO.type) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            // In AUTO mode the library flag copies the system state at startup only. Later system
            // changes are not written here.
            USparkLibrary.isDarkModeEnabled = isDarkModeEnabled(this)
            USparkLibrary.isAutoDarkModeEnabled = true
        }

        // The properties are assigned before init and setProjectType are called, and the refresh
        // callback is installed last. refreshToken receives this application as its context.
        USparkLibrary.apply {
            isStudent = false
            apiV3BaseUrl = "https://service.portal.example/api"
            collaborationSocketBaseURL = BuildConfig.COLLABORATION_SOCKET_URL
            init(this@USparkProApplication, "https://api.portal.example/api", "")
            setProjectType(this@USparkProApplication, ProjectType.AU_SPARK)
            setRefreshTokenCallback { request, callback ->
                refreshToken(this@USparkProApplication, request, callback)
            }
        }

        // Koin starts only after the library is configured. Both modules load into one container.
        startKoin {
            androidContext(this@USparkProApplication)
            modules(LocalRepositoryDataModule.localAppModule, RepositoryDataModule.appModule)
            androidLogger()
        }

        FuelManager.instance.basePath = "https://api.portal.example/api"
        // The setting quametra.api.url points both bases at another server (the API stand-in of
        // stubs/server), and the collaboration socket at that server's /post; unset, the URLs
        // above stay.
        System.getProperty("quametra.api.url")?.let {
            FuelManager.instance.basePath = it
            USparkLibrary.apiV3BaseUrl = it
            // The two-argument URL constructor resolves "/post" against the server root. A base
            // whose path is /api therefore gives the same scheme, host and port with path /post,
            // not /api/post.
            USparkLibrary.collaborationSocketBaseURL = URL(URL(it), "/post").toString()
        }
        // Check if we are logged in, if we are, set the Authorization header.
        // Else, the first request won't have the bearer token set.
        val token = retrieveAuthenticationInformation(this)?.accessToken.orEmpty()
        registerHeader(token)

        // The check stops a second initialization when Storo is already set up in this process.
        // Its cache is kept in the app's private files directory.
        if (!Storo.isInitialized()) {
            StoroBuilder.configure(Long.MAX_VALUE)
                .setCacheDirectory(filesDir)
                .initialize()
        }

        setUpLog()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    private fun setUpLog() {
    }
}
