/*
 * Holds the library's process-wide configuration as a single object: typefaces, display and
 * session flags, storage and cache key names, base URLs and the API key. Call init first: it sets
 * up the Storo cache once, points the shared FuelManager at the base URL with default headers, and
 * keeps the API key that every later header method reads. Call setProjectType before any typeface
 * field is read. The header methods each replace FuelManager's whole base-header map, so the last
 * one called decides the headers for every request made after it.
 */
package whiz.u.library

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.LocaleList
import androidx.core.content.res.ResourcesCompat
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.interceptors.validatorResponseInterceptor
import com.github.kittinunf.result.Result
import st.lowlevel.storo.Storo
import st.lowlevel.storo.StoroBuilder
import whiz.u.library.data.enumeration.ProjectType
import java.util.Locale

object USparkLibrary {

    /**
     * Kotlin throws UninitializedPropertyAccessException if any of these four are read before
     * setProjectType assigns them.
     */
    lateinit var regularSerifTypeface: Typeface
    lateinit var regularTypeface: Typeface
    lateinit var boldSerifTypeface: Typeface
    lateinit var boldTypeface: Typeface

    var isDarkModeEnabled: Boolean = false
    var isAutoDarkModeEnabled: Boolean = false
    var isStudent: Boolean = false
    var isPinCodeOpened: Boolean = false

    var textMarginOffset = 0

    /**
     * Defaults to a lambda that does nothing, so it can be called before setRefreshTokenCallback
     * without a null check. It receives a request and a completion handler that takes the request,
     * the response and a String-or-FuelError result.
     */
    var refreshToken: (Request, (Request, Response, Result<String, FuelError>) -> Unit) -> Unit = { _, _ ->

    }

    val sharedPreferenceUserSettingKey = "UserSetting"
    val sharedPreferenceSettingKey = "AppSetting"
    val sharedPreferenceDarkModeSettingKey = "DarkModeSetting"

    val sharedPreferencesAuthenticationInformationKey = "authenticationInformation"
    val sharedPreferencesStudentAuthenticationInformationKey =
        "studentAuthenticationInformation"
    val sharedPreferencesDeviceIdKey = "deviceID"
    val sharedPreferencesIdTokenKey = "idToken"
    val sharedPreferencesDeviceKey = "device"
    val sharedPreferencesGuardianKey = "guardian"
    val sharedPreferencesStudentKey = "student"
    val sharedPreferencesStudentCodeKey = "studentCode"
    val sharedPreferencesPinCodeDurationKey = "pinCodeDuration"
    val sharedPreferencesDurationKey = "duration"
    val sharedPreferencesProfileImageKey = "ProfileImage"
    val sharedPreferencesTokenKey = "token"
    val sharedPreferencesFirebaseTokenKey = "firebaseToken"
    val sharedPreferencesFeaturePreviewKey = "featurePreview"
    val sharedPreferencesChangePasswordAndPinCodeFeaturePreviewKey =
        "changePasswordAndPinCodeFeaturePreview"

    val sharedPreferencesFirstOnBoardingKey = "sharedPreferencesFirstOnBoardingKey"
    val sharedPreferenceBiometricKey = "BiometricSetting"
    val sharedPreferencesPinCodeSettingKey = "PincodeSetting"
    val sharedPreferencesIsPinCodeRequiredKey = "isPinCodeRequired"
    val sharedPreferencesIsBiometricEnabledKey = "isBiometricEnabled"
    val sharedPreferencesPinCodeKey = "pinCode"

    val menuSingleTitleDialogViewTag = "MenuSingleTitleDialogView"

    /**
     * Evaluates to 60000.
     */
    val networkTimeout = 60 * 1_000

    val guardianProfileCacheKey = "guardianProfile"
    /**
     * Paired with guardianProfileCacheKey; 60 seconds.
     */
    val guardianProfileCacheExpirySecond = 60L
    val nationalityCacheKey = "nationalities"
    val classMemberCacheKey = "classMember"
    /**
     * Paired with classMemberCacheKey; 600 seconds, which is ten minutes.
     */
    val classMemberCacheExpirySecond = 600L
    val sectionListCacheKey = "sectionList"
    val currentClassListCacheKey = "currentClassList"

    val localEnglish = "en"
    val localChina = "cn"
    val localThai = "th"
    val localChinese = "zh"
    /**
     * Starts as English and is replaced by setLocale.
     */
    var defaultLocale: String = localEnglish

    var projectType: ProjectType? = null

    var collaborationSocketBaseURL: String? = ""
    var attendanceSocketBaseURL: String = ""
    val KEY_CURRENT_SEMESTER = "CurrentSemester"
    var apiV3BaseUrl: String = ""
    var regQBaseUrl: String = ""

    var chirpAppKey = ""
    var chirpAppSecret = ""
    var chirpAppConfig = ""

    /**
     * Written only by init. The header methods read it, so they need init to have run first.
     */
    private var apiKey: String = ""

    fun setRefreshTokenCallback(refreshToken: (Request, (Request, Response, Result<String, FuelError>) -> Unit) -> Unit) {
        USparkLibrary.refreshToken = refreshToken
    }

    /**
     * Initialize library.
     *
     * BaseUrl is the start of path for API address, the part that comes
     * before an endpoint path such as v3/user/current.
     *
     * @param context Context.
     * @param baseUrl Base URL value.
     * @param apiKey API key value.
     */
    fun init(
        context: Context,
        baseUrl: String,
        apiKey: String
    ) {
        // The guard skips a second Storo setup when init is called again, so the cache set up the
        // first time stays in use.
        if (!Storo.isInitialized()) {
            StoroBuilder.configure(Long.MAX_VALUE)
                .setDefaultCacheDirectory(context).initialize()
        }

        setUpLog()

        FuelManager.instance.apply {
            // Fuel resolves relative request paths against this base, so an endpoint such as
            // v3/user/current is joined to baseUrl.
            this.basePath = baseUrl
            // No Authorization header is set yet; setToken adds it once a token is known.
            this.baseHeaders = mapOf(
                "Content-Type" to "application/json",
                "x-api-key" to apiKey
            )

            // With this interceptor, any status outside 200 to 299 is reported to the request's
            // handler as a failure rather than a success.
            addResponseInterceptor(validatorResponseInterceptor(200..299))
        }

        this.apiKey = apiKey

        // Loads a native library by name. This throws UnsatisfiedLinkError if the library is not
        // packaged, and init stops at this point after the earlier setup has already been applied.
        System.loadLibrary("app-secret")
    }

    /**
     * Setup project type. Typeface is included in library.
     */
    fun setProjectType(context: Context, type: ProjectType) {
        // The type is stored first, so projectType is already set even if a font lookup below
        // throws.
        this.projectType = type

        // Each branch fills all four typeface fields. When ResourcesCompat.getFont returns null,
        // the field falls back to Typeface.DEFAULT_BOLD for bold or Typeface.DEFAULT for regular,
        // so the fields are never left unset.
        when (type) {
            ProjectType.AU_SPARK -> {
                boldTypeface = ResourcesCompat.getFont(context, R.font.bariol_bold)
                    ?: Typeface.DEFAULT_BOLD
                boldSerifTypeface = ResourcesCompat.getFont(context, R.font.bariol_serif_bold)
                    ?: Typeface.DEFAULT_BOLD
                regularTypeface = ResourcesCompat.getFont(context, R.font.bariol_regular)
                    ?: Typeface.DEFAULT
                regularSerifTypeface = ResourcesCompat.getFont(context, R.font.bariol_serif_regular)
                    ?: Typeface.DEFAULT
            }

            ProjectType.TU_GREATS -> {
                boldTypeface = ResourcesCompat.getFont(context, R.font.kanit_bold)
                    ?: Typeface.DEFAULT_BOLD
                // Both the bold and the bold-serif fields use the same font resource here; the
                // same pairing appears in the branches below.
                boldSerifTypeface = ResourcesCompat.getFont(context, R.font.kanit_bold)
                    ?: Typeface.DEFAULT_BOLD
                regularTypeface = ResourcesCompat.getFont(context, R.font.kanit_regular)
                    ?: Typeface.DEFAULT
                regularSerifTypeface = ResourcesCompat.getFont(context, R.font.kanit_regular)
                    ?: Typeface.DEFAULT
            }

            ProjectType.SKY_PLUS -> {
                boldTypeface = ResourcesCompat.getFont(context, R.font.bariol_bold)
                    ?: Typeface.DEFAULT_BOLD
                boldSerifTypeface = ResourcesCompat.getFont(context, R.font.bariol_serif_bold)
                    ?: Typeface.DEFAULT_BOLD
                regularTypeface = ResourcesCompat.getFont(context, R.font.bariol_regular)
                    ?: Typeface.DEFAULT
                regularSerifTypeface = ResourcesCompat.getFont(context, R.font.bariol_serif_regular)
                    ?: Typeface.DEFAULT
            }

            ProjectType.DPU_PLUS -> {
                boldTypeface = ResourcesCompat.getFont(context, R.font.cloud_semi_bold)
                    ?: Typeface.DEFAULT_BOLD
                boldSerifTypeface = ResourcesCompat.getFont(context, R.font.cloud_semi_bold)
                    ?: Typeface.DEFAULT_BOLD
                regularTypeface = ResourcesCompat.getFont(context, R.font.cloud_regular)
                    ?: Typeface.DEFAULT
                regularSerifTypeface = ResourcesCompat.getFont(context, R.font.cloud_regular)
                    ?: Typeface.DEFAULT
            }

            ProjectType.V_MED -> {
                boldTypeface = ResourcesCompat.getFont(context, R.font.notosans_bold)
                    ?: Typeface.DEFAULT_BOLD
                boldSerifTypeface = ResourcesCompat.getFont(context, R.font.notosans_bold)
                    ?: Typeface.DEFAULT_BOLD
                regularTypeface = ResourcesCompat.getFont(context, R.font.notosans_regular)
                    ?: Typeface.DEFAULT
                regularSerifTypeface = ResourcesCompat.getFont(context, R.font.notosans_regular)
                    ?: Typeface.DEFAULT
            }
            ProjectType.KRIRK -> {
                boldTypeface = ResourcesCompat.getFont(context, R.font.notosans_semi_bold_x)
                    ?: Typeface.DEFAULT_BOLD
                boldSerifTypeface = ResourcesCompat.getFont(context, R.font.notosans_semi_bold_x)
                    ?: Typeface.DEFAULT_BOLD
                regularTypeface = ResourcesCompat.getFont(context, R.font.notosans_regular_x)
                    ?: Typeface.DEFAULT
                regularSerifTypeface = ResourcesCompat.getFont(context, R.font.notosans_regular_x)
                    ?: Typeface.DEFAULT
            }
        }
    }

    fun setLocale(defaultLocale: String) {
        this.defaultLocale = defaultLocale
        // The string is treated as a language code. For example, "th" gives Locale("th") with no
        // country part.
        val newLocale = Locale(defaultLocale)
        Locale.setDefault(newLocale)
        // LocaleList exists only from API 24 (N). Older devices get only the Locale default, while
        // newer ones also update the default list so that both sources agree.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.setDefault(LocaleList(newLocale))
        }
    }

    fun initClassScheduleTime(scheduleTimes: Array<String>) {
        // The same array is assigned to both USparkUI schedule fields, so the normal and early
        // schedules start out identical.
        USparkUI.scheduleTimeNormal = scheduleTimes
        USparkUI.scheduleTimeEarly = scheduleTimes
    }

    /**
     * Set token to API request.
     *
     * @param token Token value.
     */
    fun setToken(token: String) {
        FuelManager.instance.apply {
            // This replaces the whole map, which keeps the API key and JSON content type and adds
            // the bearer token. Any other header set earlier is dropped.
            baseHeaders = mapOf(
                "Authorization" to "bearer $token",
                "Content-Type" to "application/json",
                "x-api-key" to apiKey
            )
        }
    }

    fun registerHeaderForUploadingFile(token: String) {
        FuelManager.instance.apply {
            // Content-Type is left out so that the request body can set its own. This differs from
            // registerHeaderForUploading, which sets an explicit multipart type.
            baseHeaders = mapOf(
                "Authorization" to "bearer $token",
                "x-api-key" to apiKey
            )
        }
    }

    fun registerHeaderForGuardianRegistration() {
        FuelManager.instance.apply {
            // Sends only the API key, with no token and no Content-Type.
            baseHeaders = mapOf("x-api-key" to apiKey)
        }
    }

    /**
     * Restores the same header map that init sets, removing any Authorization header.
     */
    fun registerDefaultHeader() {
        FuelManager.instance.apply {
            baseHeaders = mapOf(
                "Content-Type" to "application/json",
                "x-api-key" to apiKey
            )
        }
    }

    /**
     * Replaces the base headers using the apiKey given here. It does not write the private apiKey
     * field, so later header methods still send the key stored by init.
     */
    fun setAPIKey(apiKey: String) {
        FuelManager.instance.baseHeaders = mapOf(
            "Content-Type" to "application/json",
            "x-api-key" to apiKey
        )
    }

    fun registerHeaderForUploading(token: String) {
        FuelManager.instance.apply {
            baseHeaders = mapOf(
                "Authorization" to "bearer $token",
                "Content-Type" to "multipart/form-data;boundary=${System.currentTimeMillis().toString(16)}",
                "x-api-key" to apiKey
            )
        }
    }

    /**
     * Called from init before Fuel is configured; its body is empty, so the call does nothing.
     */
    private fun setUpLog() {
    }
}
