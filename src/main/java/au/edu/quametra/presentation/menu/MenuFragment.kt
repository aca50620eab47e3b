/*
 * Drives an instructor's main menu screen. It loads the menu and profile through
 * InstructorMenuViewModel, draws them into the MenuFragmentView with id vMenu, and sends each menu
 * tap to an in-app screen, a browser tab or a sign-out flow. The last menu response is kept in
 * menuResponse, which onItemClick reads to build semester labels and term lists, so taps before
 * the first response see a default MenuResponse. Changing the profile picture starts with the
 * options dialog, goes through the CropImage activity and onActivityResult to saveProfileImage,
 * and the response observer then stores the new URL and redraws the image. A one-time redirect to
 * app settings depends on the isNavigatedToSetting argument and on flags restored from saved
 * state.
 */
package au.edu.quametra.presentation.menu

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.Observer
import au.edu.BuildConfig
import au.edu.quametra.R
import au.edu.quametra.USparkProApplication
import au.edu.quametra.extension.isUrl
import au.edu.quametra.extension.navigateToAcademicCalendar
import au.edu.quametra.extension.navigateToAdviseeList
import au.edu.quametra.extension.navigateToAdvisingAppointment
import au.edu.quametra.extension.navigateToAppSetting
import au.edu.quametra.extension.navigateToCourseSearch
import au.edu.quametra.extension.navigateToInstructorClassSchedule
import au.edu.quametra.extension.navigateToInstructorExamination
import au.edu.quametra.presentation.BaseFragment
import au.edu.quametra.presentation.main.MainActivity
import au.edu.quametra.util.logout
import au.edu.quametra.util.retrieveFirebaseToken
import au.edu.quametra.util.saveInstructor
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageView
import java.io.File
import org.jetbrains.anko.alert
import org.jetbrains.anko.indeterminateProgressDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.MenuItem
import whiz.u.library.data.entity.MenuResponse
import whiz.u.library.data.entity.MultiTerm
import whiz.u.library.data.entity.UserSetting
import whiz.u.library.data.enumeration.AppScene
import whiz.u.library.data.enumeration.getGender
import whiz.u.library.data.view_model.InstructorMenuViewModel
import whiz.u.library.extension.reduceFile
import whiz.u.library.extension.toLocalizedYear
import whiz.u.library.utility.retrieveDeviceID
import whiz.u.library.utility.saveAppSetting
import whiz.u.library.utility.saveCurrentSemester
import whiz.u.library.utility.showApiResponseAlert
import whiz.u.library.widget.menu.menu_fragment.MenuFragmentView

class MenuFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When restoring, isNavigated becomes true if the saved settings flag was true or a
        // non-blank deepLink string was saved. For example, a fragment made with newInstance(true)
        // saves true in onSaveInstanceState, so after recreation it does not open settings again.
        savedInstanceState.let {
            it?.let {
                isNavigated = it.getBoolean("isNavigatedToSettingFinished") || !it.getString("deepLink", "").isNullOrBlank()
            }
        }
        initView()
        viewModel.listMenusV2(true)
    }

    /**
     * Resolved through Koin on first access, so the instructor's userId at that moment is fixed
     * into the view model; a null instructor gives an empty id.
     */
    private val viewModel: InstructorMenuViewModel by viewModel {
        parametersOf(instructor?.userId ?: "")
    }

    override fun observeView() {
        // Menu and profile loading share one swipe-refresh indicator. The latest value from either
        // source sets it, so a false from one hides the spinner even while the other is still
        // true.
        listOf(
            viewModel.state.menuLoading,
            viewModel.state.profileLoading
        ).forEach {
            it.observe(
                this,
                Observer { isLoading ->
                    requireView().findViewById<MenuFragmentView>(au.edu.R.id.vMenu).setSwipeRefreshLayout(isLoading)
                }
            )
        }
        // Image save and delete block the screen with a modal dialog; any value other than true,
        // null included, dismisses it.
        listOf(
            viewModel.state.deleteProfileImageLoading,
            viewModel.state.saveProfileImageLoading
        ).forEach {
            it.observe(
                this,
                Observer { isLoading ->
                    if (isLoading == true) {
                        loadingDialog?.show()
                    } else {
                        loadingDialog?.dismiss()
                    }
                }
            )
        }
    }

    override fun initView() {
        // Opens settings only when the argument asked for it and no restored state or deep link
        // has already handled navigation.
        if (isNavigatedToSetting && !isNavigated) {
            navigateToAppSetting()
        }
        val view = requireView()
        view.findViewById<MenuFragmentView>(au.edu.R.id.vMenu).init(
            onEnableMenuClicked = { onItemClick(it) },
            onDisableMenuClicked = { it.messageNotEnable.let { message -> requireActivity().alert(message) { positiveButton(android.R.string.ok) {} }.show() } },
            onRefresh = {
                viewModel.getProfile()
                viewModel.listMenusV2(true)
            }
        )
        view.findViewById<MenuFragmentView>(au.edu.R.id.vMenu).renderInstructorProfile(
            instructor!!,
            onProfileImageClicked = {
                requireActivity().alert {
                    // A blank image URL shows the list without a delete option. In that list
                    // position 0 starts cropping; in the full list 0 crops and 1 deletes, and
                    // other positions do nothing.
                    if (instructor?.profileImageUrl.isNullOrBlank())
                        view.resources.getStringArray(R.array.options_change_profile_image_no_delete).toList().let {
                            items(it) { _, position ->
                                when (position) {
                                    0 -> {
                                        // Passing this fragment as the target makes the crop
                                        // result arrive in this fragment's onActivityResult.
                                        CropImage.activity()
                                            .setGuidelines(CropImageView.Guidelines.ON)
                                            .start(requireContext(), this@MenuFragment)
                                    }
                                }
                            }
                        } else view.resources.getStringArray(R.array.options_change_profile_image).toList().let {
                        items(it) { _, position ->
                            when (position) {
                                0 -> {
                                    CropImage.activity()
                                        .setGuidelines(CropImageView.Guidelines.ON)
                                        .start(requireContext(), this@MenuFragment)
                                }
                                1 -> {
                                    viewModel.deleteProfileImage()
                                }
                            }
                        }
                    }
                    setCancelable(true)
                }.show()
            }
        )
        // Fills menu_app_version with the build's version name and version code as a string.
        view.findViewById<MenuFragmentView>(au.edu.R.id.vMenu).setVersion(
            view.resources.getString(
                R.string.menu_app_version,
                BuildConfig.VERSION_NAME,
                BuildConfig.VERSION_CODE.toString()
            )
        )
    }

    override fun observeData() {
        viewModel.menuResponse.observe(
            this,
            Observer {
                it?.let {
                    // Saves the current semester and keeps the response before the menu is
                    // redrawn, so later taps in onItemClick use this data.
                    requireActivity().saveCurrentSemester(it.currentSemester)
                    val menuAdapterItem = viewModel.transformToAdapterItem(it)
                    this.menuResponse = it
                    requireView().findViewById<MenuFragmentView>(au.edu.R.id.vMenu).refreshMenu(menuAdapterItem)
                }
            }
        )
        viewModel.saveProfileImageResponse.observe(
            this,
            Observer {
                it?.let {
                    // Updates the in-memory instructor, persists it, then refreshes both the
                    // activity's image and the menu header. The !! throws if instructor is null.
                    instructor!!.profileImageUrl = it.url
                    requireContext().saveInstructor(instructor!!)
                    (activity as MainActivity?)?.updateImage(it.url, instructor!!.gender.getGender().type)
                    requireView().findViewById<MenuFragmentView>(au.edu.R.id.vMenu).renderInstructorProfileImage(
                        it.url,
                        (instructor?.gender ?: "").getGender().type
                    )
                }
            }
        )
        viewModel.deleteProfileImageResponse.observe(
            this,
            Observer {
                it?.let {
                    // An empty URL marks the image as removed, so the options dialog will then
                    // show the list without delete.
                    instructor!!.profileImageUrl = ""
                    requireContext().saveInstructor(instructor!!)
                    (activity as MainActivity?)?.updateImage("", instructor!!.gender.getGender().type)
                    requireView().findViewById<MenuFragmentView>(au.edu.R.id.vMenu).renderInstructorProfileImage("", (instructor?.gender ?: "").getGender().type)
                }
            }
        )
        viewModel.profileResponse.observe(
            this,
            Observer {
                it?.let {
                    // Replaces the cached instructor with the fetched profile and persists it
                    // before updating the views.
                    instructor = it
                    requireContext().saveInstructor(it)
                    requireView().findViewById<MenuFragmentView>(au.edu.R.id.vMenu).also { view ->
                        view.renderInstructorProfileImage(it.profileImageUrl, it.gender.getGender().type)
                        (activity as MainActivity?)?.updateImage(it.profileImageUrl, it.gender.getGender().type)
                        view.updateInstructor(it)
                    }
                }
            }
        )
    }

    override fun observeError() {
        // Menu, image-save and image-delete errors each show an API alert; profile-fetch errors
        // are not observed here.
        listOf(
            viewModel.menuErrorResponse,
            viewModel.saveProfileImageErrorResponse,
            viewModel.deleteProfileImageErrorResponse
        ).forEach {
            it.observe(this, Observer {
                it?.let { activity.showApiResponseAlert(it) }
            })
        }
    }

    /**
     * Set from saved state to stop the settings redirect from repeating after recreation.
     */
    private var isNavigated = false
    /**
     * Read once from the arguments set by newInstance; false when there are no arguments.
     */
    private val isNavigatedToSetting: Boolean by lazy { arguments?.getBoolean("isNavigatedToSetting") ?: false }
    /**
     * Built lazily and not cancellable by the user; it stays null if the fragment has no context
     * when first used.
     */
    val loadingDialog: ProgressDialog? by lazy {
        context?.indeterminateProgressDialog(resources.getString(R.string.loading_dialog_title)) { setCancelable(false) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the argument flag, not whether navigation actually happened; onViewCreated reads
        // it back into isNavigated.
        outState.putBoolean("isNavigatedToSettingFinished", isNavigatedToSetting)
    }

    private fun onItemClick(item: MenuItem) {
        val vMenu = requireView().findViewById<MenuFragmentView>(au.edu.R.id.vMenu)
        // Any navigateToScene value that isUrl accepts opens in a Custom Tab; other values are
        // matched against AppScene scenes, and unknown scenes do nothing.
        if (item.navigateToScene.isUrl()) CustomTabsIntent.Builder().build().launchUrl(vMenu.context, Uri.parse(item.navigateToScene))
        else {
            when (item.navigateToScene) {
                // Title is the item title plus "term/year". The first entry of currentSemesters is
                // used when the list is not empty, and missing term or year print 0; with an empty
                // list currentSemester is used. For example, title "Calendar" with term 2 gives
                // "Calendar 2/" followed by the localized year.
                AppScene.CALENDAR.scene -> navigateToAcademicCalendar(
                    "${item.title} ${
                        if (menuResponse.currentSemesters.isNotEmpty()) menuResponse.currentSemesters.getOrNull(
                            0
                        ).let {
                            "${it?.term ?: 0}/${it?.academicYear?.toLocalizedYear() ?: 0}"
                        } else {
                            "${menuResponse.currentSemester.term}/${menuResponse.currentSemester.academicYear.toLocalizedYear()}"
                        }
                    }"
                )
                // Confirming sign-out clears the PIN and duration preferences, resets app
                // settings, unregisters notifications and only then calls logout.
                AppScene.SIGNOUT.scene -> requireActivity().alert(vMenu.resources.getString(R.string.logout_confirmation_message)) {
                    positiveButton(
                        vMenu.resources.getString(R.string.logout_confirm)
                    ) {
                        // Clear the stored PIN code and biometric settings before logging out
                        vMenu.context.getSharedPreferences(USparkLibrary.sharedPreferencesPinCodeSettingKey, Context.MODE_PRIVATE).edit().apply {
                            remove(USparkLibrary.sharedPreferencesPinCodeKey)
                            remove(USparkLibrary.sharedPreferencesIsBiometricEnabledKey)
                            remove(USparkLibrary.sharedPreferencesIsPinCodeRequiredKey)
                            apply()
                        }
                        // A separate preferences file holds the PIN duration and the last time the
                        // app was left; both are removed.
                        vMenu.context.getSharedPreferences(USparkLibrary.sharedPreferencesPinCodeDurationKey, Context.MODE_PRIVATE).edit().apply {
                            remove(USparkLibrary.sharedPreferencesDurationKey)
                            remove(USparkProApplication.sharedPreferenceLatestLeavingTimeKey)
                            apply()
                        }
                        // Replaces stored settings with a default UserSetting and marks the PIN
                        // screen as not open.
                        requireActivity().saveAppSetting(UserSetting())
                        USparkLibrary.isPinCodeOpened = false
                        val deviceId = vMenu.context.retrieveDeviceID()
                        val firebaseToken = vMenu.context.retrieveFirebaseToken()
                        // The device ID and Firebase token are read from the context and sent so
                        // this device stops getting notifications.
                        viewModel.unregisterNotification(deviceId, firebaseToken)
                        vMenu.context.logout()
                    }
                    negativeButton(vMenu.resources.getString(R.string.logout_cancel)) { }
                }.show()
                AppScene.SETTING.scene -> navigateToAppSetting()
                AppScene.ADVISEE_LIST.scene -> navigateToAdviseeList(item.title)
                // Advising appointments use the advising semester, not the current one.
                AppScene.ADVISING_APPOINTMENT.scene -> navigateToAdvisingAppointment(
                    menuResponse.advisingSemester.term,
                    menuResponse.advisingSemester.academicYear,
                    item.title
                )
                AppScene.CLASS_SCHEDULE.scene -> {
                    // Each current semester becomes a MultiTerm with dates and a localized
                    // "term/year" label. Duplicates, as MultiTerm equality defines them, are
                    // removed, then the list is sorted by id, highest first. For example ids 3, 5,
                    // 3 with equal fields give 5, 3. With an empty list, the single
                    // currentSemester is used.
                    val multiTerm = if (menuResponse.currentSemesters.isNotEmpty()) {
                        menuResponse.currentSemesters.map {
                            MultiTerm(
                                it.id,
                                it.startedAt,
                                it.endedAt,
                                "${it.term}/${it.academicYear.toLocalizedYear()}"
                            )
                        }.distinct().sortedByDescending { multiTerm -> multiTerm.id }
                    } else {
                        listOf(
                            MultiTerm(
                                menuResponse.currentSemester.id,
                                menuResponse.currentSemester.startedAt,
                                menuResponse.currentSemester.endedAt,
                                "${menuResponse.currentSemester.term}/${menuResponse.currentSemester.academicYear.toLocalizedYear()}"
                            )
                        )
                    }
                    multiTerm.also { multiTerms ->
                        navigateToInstructorClassSchedule(item.title, multiTerms)
                    }
                }
                AppScene.EXAMINATION.scene -> {
                    // Like the class schedule list, but without start and end dates and with the
                    // raw academicYear in the label. Sorting before distinct still keeps the first
                    // copy of each entry in sorted order.
                    val multiTerm = if (menuResponse.currentSemesters.isNotEmpty()) {
                        menuResponse.currentSemesters.map {
                            MultiTerm(
                                it.id,
                                null,
                                null,
                                "${it.term}/${it.academicYear}"
                            )
                        }.sortedByDescending { multiTerm -> multiTerm.id }.distinct()
                    } else {
                        listOf(
                            MultiTerm(
                                menuResponse.currentSemester.id,
                                null,
                                null,
                                "${menuResponse.currentSemester.term}/${menuResponse.currentSemester.academicYear}"
                            )
                        )
                    }
                    multiTerm.also { multiTerms ->
                        navigateToInstructorExamination(multiTerms)
                    }
                }
                // Course search gets the registration semester's id, term and year, the whole
                // registration semester object and the unsorted current semesters list.
                AppScene.CLASS_SEARCH.scene -> navigateToCourseSearch(menuResponse.registrationSemester.id, menuResponse.registrationSemester.term, menuResponse.registrationSemester.academicYear, menuResponse.currentSemesters, menuResponse.registrationSemester)
            }
        }
    }

    /**
     * Starts as a default response and is replaced by each menu response the observer receives.
     */
    var menuResponse: MenuResponse = MenuResponse()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only crop results are handled. On success the file at the result's path is shrunk in
        // place with reduceFile, then uploaded; a missing path skips the upload, and cancellation
        // shows nothing.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                result?.getUriFilePath(requireContext())?.let {
                    File(it).also { image ->
                        image.reduceFile()
                        viewModel.saveProfileImage(image)
                    }
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // Crop errors show a generic alert with no detail from the result.
                requireActivity().alert(resources.getString(R.string.general_alertmessage_somethingwentwrong_title)) {
                    positiveButton(android.R.string.ok) { }
                }.show()
            }
        }
    }

    companion object {
        /**
         * Stores the settings-redirect flag in the arguments, where isNavigatedToSetting reads it
         * lazily.
         */
        fun newInstance(isNavigateToSetting: Boolean): MenuFragment = MenuFragment().apply {
            arguments = Bundle().apply {
                this.putBoolean("isNavigatedToSetting", isNavigateToSetting)
            }
        }
    }
}
