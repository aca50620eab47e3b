/*
 * Builds a security settings screen as a RecyclerView list of header rows and setting rows, whose
 * enabled and checked states come from a pin code and a biometric flag stored in one
 * SharedPreferences file. The screen's UserSetting arrives as a JSON string argument, which
 * newInstance writes and the lazy appSetting property decodes. onViewCreated picks the rows for
 * the project type, wraps them as AppSettingAdapter items and wires the adapter callbacks. Taps
 * and switch changes either open a choice dialog, hand off to the host activity through
 * OnClickListener, or write the biometric choice to both the preferences and the saved app
 * setting. The host activity must implement OnClickListener, and the fragment should be made with
 * newInstance so the argument exists.
 */
package whiz.u.library.widget.app_setting

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.GsonBuilder
import org.jetbrains.anko.alert
import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.AppSettingMenuItem
import whiz.u.library.data.entity.UserSetting
import whiz.u.library.data.enumeration.MenuEventType
import whiz.u.library.data.enumeration.MenuItemType
import whiz.u.library.data.enumeration.PinCodeActivityType
import whiz.u.library.data.enumeration.ProjectType
import whiz.u.library.extension.NullStringToEmptyAdapterFactory
import whiz.u.library.extension.toJson
import whiz.u.library.utility.checkBiometricsHardware
import whiz.u.library.utility.localize
import whiz.u.library.utility.saveAppSetting
import whiz.u.library.widget.general.CustomDividerMultiItemDecoration
import whiz.u.library.widget.menu.menu_dialog_view.MenuSingleTitleDialogView

/**
 * Holds no list state of its own; each onViewCreated rebuilds the menu from the current
 * preferences.
 */
class SecuritySettingFragment : Fragment() {

    /**
     * Implemented by the hosting activity; onViewCreated casts the activity to this type.
     */
    interface OnClickListener {
        /**
         * onSuccess receives the result of the pin code flow, which the switch handler passes on
         * to the adapter's own onSuccess.
         */
        fun navigateToPinCodeActivity(pinCodeActivityType: PinCodeActivityType, onSuccess: (Boolean) -> Unit)

        fun navigateToChangePasswordActivity()
    }

    /**
     * Set in onViewCreated and null before it, so the tap handler calls it with ?. while the
     * switch handlers use !!.
     */
    private var onClick: OnClickListener? = null

    /**
     * Decoded on first access, which happens only in the biometric switch handlers; the same
     * instance is then changed and saved again on each later toggle.
     */
    private val appSetting: UserSetting by lazy {
        val mAppSetting = arguments?.run {
            getString("appSetting")?.let {
                try {
                    // The date pattern must match how dates are written in the argument JSON,
                    // otherwise parsing throws and the catch below falls back to defaults.
                    GsonBuilder()
                            .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create().fromJson(it, UserSetting::class.java)
                } catch (e: Exception) {
                    // Any parse failure is printed and turned into null, so the fragment still
                    // opens with a default UserSetting.
                    e.printStackTrace()
                    null
                }
            }
        }
        // Fall back to default settings when the argument is missing or cannot be parsed.
        mAppSetting ?: UserSetting()
    }

    companion object {
        /**
         * Writes the setting under the "appSetting" key, which is the key the lazy appSetting
         * property reads back.
         */
        fun newInstance(appSetting: UserSetting): SecuritySettingFragment {
            val fragment = SecuritySettingFragment()
            val bundle = Bundle()
            bundle.putString("appSetting", appSetting.toJson())
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_security_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Unchecked cast: a host activity that does not implement OnClickListener throws
        // ClassCastException here.
        onClick = (activity as OnClickListener)

        // A non-blank stored pin code counts as "pin set"; a missing key yields "", and the elvis
        // covers a null return, so pinCodeKey is never null.
        val pinCodeKey = context!!.getSharedPreferences(
                USparkLibrary.sharedPreferencesPinCodeSettingKey, Context.MODE_PRIVATE)
                .getString(USparkLibrary.sharedPreferencesPinCodeKey, "") ?: ""

        // The AU_SPARK student branch adds an account header and a change-password row before the
        // application section that both branches share. toMutableList lets the biometric row be
        // appended below. Each title passes the same resource string for both languages.
        val jsonString = when {
            USparkLibrary.projectType === ProjectType.AU_SPARK && USparkLibrary.isStudent -> {
                listOf(
                        AppSettingMenuItem(
                                _titleEn = resources.getString(R.string.app_setting_au_account_menu_title),
                                _titleTh = resources.getString(R.string.app_setting_au_account_menu_title),
                                menuType = MenuEventType.HEADER
                        ),
                        AppSettingMenuItem(
                                _titleEn = resources.getString(R.string.app_setting_change_password_menu_title),
                                _titleTh = resources.getString(R.string.app_setting_change_password_menu_title),
                                menuId = MenuItemType.SECURITY_CHANGE_PASSWORD.type,
                                _isEnabled = true,
                                resId = R.drawable.ic_change_password,
                                menuType = MenuEventType.GENERAL
                        ),
                        AppSettingMenuItem(
                                _titleEn = resources.getString(R.string.app_setting_application_menu_title),
                                _titleTh = resources.getString(R.string.app_setting_application_menu_title),
                                menuType = MenuEventType.HEADER
                        ),
                        AppSettingMenuItem(
                                _titleEn = resources.getString(R.string.app_setting_application_pin_code_menu_title),
                                _titleTh = resources.getString(R.string.app_setting_application_pin_code_menu_title),
                                menuId = MenuItemType.SECURITY_PIN_CODE.type,
                                _isEnabled = true,
                                _isChecked = pinCodeKey.isNotBlank(),
                                resId = R.drawable.ic_enable_access_code
                        ),
                        AppSettingMenuItem(
                                _titleEn = resources.getString(R.string.app_setting_pin_code_request_menu_title),
                                _titleTh = resources.getString(R.string.app_setting_pin_code_request_menu_title),
                                menuId = MenuItemType.SECURITY_PIN_CODE_REQUEST_DURATION.type,
                                _isEnabled = pinCodeKey.isNotBlank(),
                                resId = R.drawable.ic_pincode_request,
                                menuType = MenuEventType.DIALOG,
                                listDialog = listOf(
                                        resources.getString(R.string.app_setting_immediately_duration_choice),
                                        resources.getString(R.string.app_setting_ten_seconds_duration_choice),
                                        resources.getString(R.string.app_setting_one_minute_duration_choice),
                                        resources.getString(R.string.app_setting_five_minutes_duration_choice),
                                        resources.getString(R.string.app_setting_cancel_select_choice)
                                )
                        )
                ).toMutableList()
            }
            else -> {
                // The default branch has the application header, the pin code row and the request
                // duration row. The duration row's dialog offers five strings, the last being the
                // cancel choice.
                listOf(
                        AppSettingMenuItem(
                                _titleEn = resources.getString(R.string.app_setting_application_menu_title),
                                _titleTh = resources.getString(R.string.app_setting_application_menu_title),
                                menuType = MenuEventType.HEADER
                        ),
                        AppSettingMenuItem(
                                _titleEn = resources.getString(R.string.app_setting_application_pin_code_menu_title),
                                _titleTh = resources.getString(R.string.app_setting_application_pin_code_menu_title),
                                menuId = MenuItemType.SECURITY_PIN_CODE.type,
                                _isEnabled = true,
                                _isChecked = pinCodeKey.isNotBlank(),
                                resId = R.drawable.ic_enable_access_code
                        ),
                        AppSettingMenuItem(
                                _titleEn = resources.getString(R.string.app_setting_pin_code_request_menu_title),
                                _titleTh = resources.getString(R.string.app_setting_pin_code_request_menu_title),
                                menuId = MenuItemType.SECURITY_PIN_CODE_REQUEST_DURATION.type,
                                _isEnabled = pinCodeKey.isNotBlank(),
                                resId = R.drawable.ic_pincode_request,
                                menuType = MenuEventType.DIALOG,
                                listDialog = listOf(
                                        resources.getString(R.string.app_setting_immediately_duration_choice),
                                        resources.getString(R.string.app_setting_ten_seconds_duration_choice),
                                        resources.getString(R.string.app_setting_one_minute_duration_choice),
                                        resources.getString(R.string.app_setting_five_minutes_duration_choice),
                                        resources.getString(R.string.app_setting_cancel_select_choice)
                                )
                        )
                ).toMutableList()
            }
        }

        // Read from the same preferences file as the pin code, and used only as the checked state
        // of the biometric row.
        val isBiometricEnabled = activity!!.getSharedPreferences(
                USparkLibrary.sharedPreferencesPinCodeSettingKey,
                Context.MODE_PRIVATE
        ).getBoolean(USparkLibrary.sharedPreferencesIsBiometricEnabledKey, false)
        // The biometric row exists only when the hardware check passes, and it is always the last
        // row.
        if (checkBiometricsHardware(activity!!)) {
            jsonString.add(
                    AppSettingMenuItem(
                            _titleEn = resources.getString(R.string.app_setting_biometric_menu_title),
                            menuId = MenuItemType.SECURITY_BIOMETRIC_AUTHENTICATION.type,
                            _isEnabled = pinCodeKey.isNotBlank(),
                            _isChecked = isBiometricEnabled,
                            resId = R.drawable.ic_touch_id
                    )
            )
        }

        // Item slots are positional: the first holds header text, the second a general or dialog
        // setting, the third a toggle setting. Headers are always kept, while any other row whose
        // isEnabled is not true, null included, is left out of the list.
        val settings = mutableListOf<AppSettingAdapter.Item>()
        jsonString.forEach {
            when(it.menuType) {
                MenuEventType.TOGGLE -> if (it.isEnabled == true) settings += AppSettingAdapter.Item(null, null, it)
                // The !! calls throw if a header lacks either title; every header built above sets
                // both.
                MenuEventType.HEADER -> settings += AppSettingAdapter.Item(localize(it.titleEn!!, it.titleTh!!, it.titleEn!!), null, null)
                else -> if (it.isEnabled == true) settings += AppSettingAdapter.Item(null, it, null)
            }
        }
        // Views are found on the fragment's own view, so the list is bound again whenever the view
        // is recreated.
        with (view.findViewById<RecyclerView>(R.id.rvSecuritySettings)) {
            layoutManager = LinearLayoutManager(context)
            // Keeps the divider from being added a second time if this setup runs again on the
            // same RecyclerView.
            if (itemDecorationCount == 0) {
                val divider = ContextCompat.getDrawable(
                        context,
                        R.drawable.divider_small_list_item_vertical
                )!!

                // Only rows of these three view types get the divider; rows of any other view type
                // get none.
                val types = listOf(
                        AppSettingAdapter.AppSettingViewType.SETTING.type,
                        AppSettingAdapter.AppSettingViewType.NOTIFICATION.type,
                        AppSettingAdapter.AppSettingViewType.SETTING_TOGGLE.type
                )
                // The divider drawable is required; the !! above throws if the resource cannot be
                // loaded.
                addItemDecoration(CustomDividerMultiItemDecoration(divider, types))
            }
            // Both callbacks read from the same settings list built above; they find rows by
            // menuId, not by adapter position.
            adapter = AppSettingAdapter(
                    context = context!!,
                    items = settings,
                    onSettingClicked = { menuId, _ ->
                        settings.firstOrNull { it.setting?.menuId == menuId }?.also { item ->
                            item.setting?.menuId.also {
                                // Only rows held in the setting slot can match this lookup, so
                                // toggle rows never get here. Menu ids other than the two handled
                                // do nothing.
                                if (it == MenuItemType.SECURITY_PIN_CODE_REQUEST_DURATION.type) {
                                    // The colors are positional: the first choice gets the active
                                    // color and the other four the primary font color, one per
                                    // entry of the five-item listDialog.
                                    val fontPrimary = ContextCompat.getColor(context, R.color.fontPrimary)
                                    val colorActive = ContextCompat.getColor(context, R.color.complementarySecondary1)
                                    // The dialog is shown through childFragmentManager under a
                                    // shared tag; this handler does not read back which choice was
                                    // picked.
                                    MenuSingleTitleDialogView.Builder()
                                            .header(resources.getString(R.string.app_setting_interactive_time_dialog_title))
                                            .choices(item.setting!!.listDialog)
                                            .colors(listOf(colorActive, fontPrimary, fontPrimary, fontPrimary, fontPrimary))
                                            .build()
                                            .show(childFragmentManager, USparkLibrary.menuSingleTitleDialogViewTag)
                                } else if (it == MenuItemType.SECURITY_CHANGE_PASSWORD.type) {
                                    // Password change is handed to the host; this fragment keeps
                                    // no state for it.
                                    onClick?.navigateToChangePasswordActivity()
                                }
                            }
                        }
                    },
                    onSwitchToggle = { menuId, isOn, onSuccess ->
                        when(menuId) {
                            // Switching on runs the SET flow and switching off the TERMINATE flow;
                            // both results reach the adapter through onSuccess.
                            MenuItemType.SECURITY_PIN_CODE.type -> {
                                if (isOn) {
                                    // recreate runs before onSuccess so the rebuilt screen reads
                                    // the new pin state, which changes the enabled state of the
                                    // duration and biometric rows.
                                    onClick!!.navigateToPinCodeActivity(PinCodeActivityType.SET) { isSet ->
                                        activity?.recreate()
                                        onSuccess(isSet)
                                    }
                                } else {
                                    onClick!!.navigateToPinCodeActivity(PinCodeActivityType.TERMINATE) { isTerminate ->
                                        activity?.recreate()
                                        onSuccess(isTerminate)
                                    }
                                }
                            }
                            // The editor and the old flag come from the same preferences file that
                            // holds the pin code.
                            MenuItemType.SECURITY_BIOMETRIC_AUTHENTICATION.type -> {
                                val editor = activity!!.getSharedPreferences(
                                        USparkLibrary.sharedPreferencesPinCodeSettingKey,
                                        Context.MODE_PRIVATE
                                ).edit()
                                val oldIsBiometricEnabled = activity!!.getSharedPreferences(
                                        USparkLibrary.sharedPreferencesPinCodeSettingKey,
                                        Context.MODE_PRIVATE
                                ).getBoolean(USparkLibrary.sharedPreferencesIsBiometricEnabledKey, false)
                                // Three paths: first-time enable asks the user, re-enable writes
                                // at once, and disable writes false without asking.
                                if (isOn) {
                                    // The prompt appears only when the stored flag was false, so a
                                    // user who already agreed is not asked again.
                                    if (!oldIsBiometricEnabled) {
                                        activity!!.alert {
                                            // The title string is formatted with the app's label
                                            // taken from the package manager.
                                            title = resources.getString(
                                                    R.string.biometric_permission_asking_title,
                                                    context.applicationInfo.loadLabel(context.packageManager)
                                            )
                                            message = resources.getString(R.string.biometric_permission_asking_message)
                                            positiveButton(android.R.string.ok) {
                                                // Confirming writes the flag in three places: the
                                                // in-memory appSetting, the preferences key, and the
                                                // saved app setting.
                                                appSetting.isFingerprintEnabled = true
                                                editor.putBoolean(
                                                        USparkLibrary.sharedPreferencesIsBiometricEnabledKey,
                                                        true
                                                )
                                                // apply writes the preferences in the background and
                                                // does not wait for the write to finish.
                                                editor.apply()
                                                context.saveAppSetting(appSetting)
                                                onSuccess(true)
                                            }
                                            // Cancelling reports false so the adapter can show the
                                            // switch as off; nothing is written.
                                            negativeButton(android.R.string.cancel) {
                                                message = resources.getString(R.string.biometric_permission_denied)
                                                onSuccess(false)
                                            }
                                        }.show()
                                    } else {
                                        // Same writes as the confirm button, done without the
                                        // prompt because the stored flag was already true.
                                        appSetting.isFingerprintEnabled = true
                                        editor.putBoolean(
                                                USparkLibrary.sharedPreferencesIsBiometricEnabledKey,
                                                true
                                        )
                                        editor.apply()
                                        context.saveAppSetting(appSetting)
                                        onSuccess(true)
                                    }
                                } else {
                                    // Disabling clears the flag in the in-memory setting, in the
                                    // preferences and in the saved app setting, then reports
                                    // false.
                                    appSetting.isFingerprintEnabled = false
                                    editor.putBoolean(
                                            USparkLibrary.sharedPreferencesIsBiometricEnabledKey,
                                            false
                                    )
                                    editor.apply()
                                    context.saveAppSetting(appSetting)
                                    onSuccess(false)
                                }
                            }
                        }
                    }
            )
        }
    }
}
