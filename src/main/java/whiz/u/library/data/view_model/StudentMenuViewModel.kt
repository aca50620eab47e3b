/*
 * Drives the student menu screen: each public request method sets a loading flag in `state`, calls
 * one of the three repositories and observes the returned LiveData with `observeForever`. On each
 * emission the flag is cleared and the result goes to a success LiveData if it carries data,
 * otherwise to the matching error LiveData. `transformToAdapterItem` then flattens a
 * `MenuResponse` plus an `Advisor` into the ordered row list the menu adapter renders, with
 * `classifyMenu` choosing the row type for each entry inside a section.
 */
package whiz.u.library.data.view_model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.io.File
import whiz.u.library.R
import whiz.u.library.data.entity.Advisor
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.ImageUrlResponse
import whiz.u.library.data.entity.MenuItem
import whiz.u.library.data.entity.MenuResponse
import whiz.u.library.data.entity.Student
import whiz.u.library.data.enumeration.AppScene
import whiz.u.library.data.repository.impl.NotificationRepositoryImpl
import whiz.u.library.data.repository.impl.ProfileRepositoryImpl
import whiz.u.library.data.repository.impl.StudentRepositoryImpl
import whiz.u.library.extension.instructorDisplayName
import whiz.u.library.extension.isNullOrBlankOrDefaultText
import whiz.u.library.extension.toLocalizedYear
import whiz.u.library.widget.menu.menu_fragment.MenuAdapter

class StudentMenuViewModel(
    private val notificationRepository: NotificationRepositoryImpl,
    private val studentRepository: StudentRepositoryImpl,
    private val profileRepository: ProfileRepositoryImpl,
) : ViewModel() {

    /**
     * Loading flags are kept apart from the result LiveData, so a view can show progress without
     * watching results; `studentProfileViewRendering` holds the whole profile wrapper, success or
     * error alike.
     */
    data class State(
        val studentProfileLoading: MutableLiveData<Boolean>,
        val studentProfileViewRendering: MutableLiveData<DataWrapper<Any?>?>,
        val menuLoading: MutableLiveData<Boolean>,
        val profileLoading: MutableLiveData<Boolean>,
        val saveProfileImageLoading: MutableLiveData<Boolean>,
        val deleteProfileImageLoading: MutableLiveData<Boolean>
    )

    /**
     * Every LiveData starts with no value, so observers receive nothing until the matching request
     * method first runs.
     */
    val state = State(
        studentProfileLoading = MutableLiveData(),
        studentProfileViewRendering = MutableLiveData(),
        menuLoading = MutableLiveData(),
        profileLoading = MutableLiveData(),
        saveProfileImageLoading = MutableLiveData(),
        deleteProfileImageLoading = MutableLiveData(),
    )

    /**
     * `menuResponse` is fed by both `list` and `getStudentMenuV2`, so whichever emits last decides
     * what the view sees.
     */
    val menuResponse = MutableLiveData<MenuResponse>()
    val profileResponse = MutableLiveData<Student>()
    val notificationResponse = MutableLiveData<String>()
    val saveProfileImageResponse = MutableLiveData<ImageUrlResponse>()
    val deleteProfileImageResponse = MutableLiveData<String>()
    /**
     * Only `logout` writes `errorResponse`; every other request reports failures through its own
     * error LiveData below.
     */
    val errorResponse = MutableLiveData<ApiErrorResponse>()
    val profileErrorResponse = MutableLiveData<ApiErrorResponse>()
    val menuErrorResponse = MutableLiveData<ApiErrorResponse>()
    val saveProfileImageErrorResponse = MutableLiveData<ApiErrorResponse>()
    val deleteProfileImageErrorResponse = MutableLiveData<ApiErrorResponse>()

    /**
     * The elvis branch runs only when `data` is null, because the success `let` returns Unit; if
     * the whole wrapper is null, a null error is posted.
     */
    fun logout(userId: String, deviceId: String, token: String) {
        notificationRepository.logout(userId, deviceId, token)
            .observeForever { response ->
                response?.data?.let {
                    notificationResponse.value = it
                } ?: let {
                    errorResponse.value = response?.error
                }
            }
    }

    /**
     * Shares `menuLoading` with `getStudentMenuV2`, so running both at once can clear the flag
     * while the other request is still pending.
     */
    fun list(isNetworkPreferred: Boolean) {
        state.menuLoading.value = true
        studentRepository.getStudentMenuV1(isNetworkPreferred)
            .observeForever { response ->
                state.menuLoading.value = false
                response?.data?.let {
                    menuResponse.value = it
                } ?: let { menuErrorResponse.value = response?.error }
            }
    }

    fun getStudentMenuV2(isNetworkPreferred: Boolean) {
        state.menuLoading.value = true
        studentRepository.getStudentMenuV2(isNetworkPreferred)
            .observeForever { response ->
                state.menuLoading.value = false
                response?.data?.let {
                    menuResponse.value = it
                } ?: let { menuErrorResponse.value = response?.error }
            }
    }

    /**
     * Clearing the rendering wrapper to null before the call lets the view reset its profile area
     * while loading; each emission then replaces it with the full wrapper.
     */
    fun getProfile(isNetworkPreferred: Boolean) {
        state.profileLoading.value = true
        state.studentProfileViewRendering.value = null
        studentRepository.getProfile(isNetworkPreferred)
            .observeForever { response ->
                state.profileLoading.value = false
                state.studentProfileViewRendering.value = response
                response?.data?.let {
                    profileResponse.value = it
                } ?: let {
                    profileErrorResponse.value = response?.error
                }
            }
    }

    /**
     * The file goes straight to the repository; this method does not check that it exists or has
     * content.
     */
    fun saveProfileImage(profileImage: File) {
        state.saveProfileImageLoading.value = true
        profileRepository.saveProfileImage(profileImage)
            .observeForever { response ->
                state.saveProfileImageLoading.value = false
                response?.data?.let {
                    saveProfileImageResponse.value = it
                } ?: let {
                    saveProfileImageErrorResponse.value = response?.error
                }
            }
    }

    fun deleteProfileImage() {
        state.deleteProfileImageLoading.value = true
        profileRepository.deleteProfileImage()
            .observeForever { response ->
                state.deleteProfileImageLoading.value = false
                response?.data?.let {
                    deleteProfileImageResponse.value = it
                } ?: let {
                    deleteProfileImageErrorResponse.value = response?.error
                }
            }
    }

    /**
     * Emits, for each menu section in order, one HEADER row followed by that section's rows. An
     * advising section with no advisor is dropped entirely.
     */
    fun transformToAdapterItem(
        context: Context,
        advisor: Advisor,
        menuResponse: MenuResponse
    ): List<MenuAdapter.Item> {
        val epoxyItem: MutableList<MenuAdapter.Item> = mutableListOf()
        menuResponse.menus.forEach { menu ->

            when {
                // Branches are tried in order and matched case-insensitively, so a headerEn such
                // as "Advising Schedule" takes the current-semester suffix because "schedule" is
                // checked first. The check at 183 still treats it as advising. The header text is
                // built as header, a space, term, "/" and the localized academic year, e.g. term 2
                // gives "<header> 2/<localized year>".
                menu.headerEn.contains("schedule", true) -> {
                    epoxyItem.add(
                        MenuAdapter.Item(
                            type = MenuAdapter.MenuType.HEADER,
                            content = menu.header + " " +
                                    menuResponse.currentSemester.term + "/" +
                                    menuResponse.currentSemester.academicYear.toLocalizedYear()
                        )
                    )
                }
                menu.headerEn.contains("advising", true) -> {
                    epoxyItem.add(
                        MenuAdapter.Item(
                            type = MenuAdapter.MenuType.HEADER,
                            content = menu.header + " " +
                                    menuResponse.advisingSemester.term + "/" +
                                    menuResponse.advisingSemester.academicYear.toLocalizedYear()
                        )
                    )
                }
                menu.headerEn.contains("registration", true) -> {
                    epoxyItem.add(
                        MenuAdapter.Item(
                            type = MenuAdapter.MenuType.HEADER,
                            content = menu.header + " " +
                                    menuResponse.registrationSemester.term + "/" +
                                    menuResponse.registrationSemester.academicYear.toLocalizedYear()
                        )
                    )
                }
                else -> {
                    // Sections matching none of the three keywords get the plain header with no
                    // semester suffix.
                    epoxyItem.add(
                        MenuAdapter.Item(
                            type = MenuAdapter.MenuType.HEADER,
                            content = menu.header
                        )
                    )
                }
            }

            // The advising test is repeated here, apart from the `when` above, because this
            // decision is about the advisor card and the section body, not the header text.
            if (menu.headerEn.contains("advising", true)) {
                // An empty advisor code means no advisor is assigned: both the card and the
                // section's items are skipped, not only the card.
                if (advisor.code.isNotEmpty()) {
                    epoxyItem.add(
                        MenuAdapter.Item(
                            type = MenuAdapter.MenuType.ADVISOR,
                            menu = MenuItem(
                                iconUrl = advisor.profileImageUrl,
                                title = advisor.position.instructorDisplayName(
                                    "${advisor.firstName} ${advisor.lastName}"
                                ),
                                subTitle = advisor.position.instructorDisplayName(
                                    "${advisor.firstName} ${advisor.lastName}"
                                ),
                                navigateToScene = AppScene.ADVISOR_INFORMATION.scene,
                                description = if (advisor.officeRoom.isNullOrBlankOrDefaultText()) {
                                    // Blank office text, or office text equal to the default
                                    // placeholder, shows the "not defined" string instead of an
                                    // empty office line.
                                    context.getString(R.string.menuscreen_office_not_defined)
                                } else {
                                    context.getString(
                                        R.string.advisorinfoscreen_advisor_office,
                                        advisor.officeRoom
                                    )
                                },
                                profileNumber = true
                            )
                        )
                    )
                    // The divider separates the advisor card from the section's own rows, which
                    // start right after it.
                    epoxyItem.add(MenuAdapter.Item(type = MenuAdapter.MenuType.DIVIDER))
                    epoxyItem.addAll(classifyMenu(menu.items))
                } else {
                    // No advisor assigned: drop the advising header added above
                    epoxyItem.removeAt(epoxyItem.size - 1)
                }
            } else {
                epoxyItem.addAll(classifyMenu(menu.items))
            }
        }
        return epoxyItem
    }

    /**
     * Row type depends only on which fields are filled. An empty subTitle with a blank iconUrl
     * gives a plain DESCRIPTION row showing the title. An empty subTitle with an icon gives
     * SINGLE_TITLE. Any subTitle gives DOUBLE_TITLE, whatever the icon.
     */
    private fun classifyMenu(menuItems: List<MenuItem>): MutableList<MenuAdapter.Item> {
        val epoxyItem = mutableListOf<MenuAdapter.Item>()
        menuItems.forEachIndexed { index, menu ->

            if (menu.subTitle.isEmpty()) {
                if (menu.iconUrl.isBlank()) {
                    epoxyItem.add(
                        MenuAdapter.Item(
                            type = MenuAdapter.MenuType.DESCRIPTION,
                            content = menu.title
                        )
                    )
                } else {
                    epoxyItem.add(
                        MenuAdapter.Item(
                            type = MenuAdapter.MenuType.SINGLE_TITLE,
                            menu = menu
                        )
                    )
                }
            } else {
                epoxyItem.add(
                    MenuAdapter.Item(
                        type = MenuAdapter.MenuType.DOUBLE_TITLE,
                        menu = menu
                    )
                )
            }
            // A divider follows an item only if it has an icon and is not the last in the section.
            // For example, with three items where the first and third have icons, a single divider
            // appears, after the first. Rows without icons never get a divider after them.
            if (menuItems.size - 1 != index && menu.iconUrl.isNotBlank()) {
                epoxyItem.add(
                    MenuAdapter.Item(
                        type = MenuAdapter.MenuType.DIVIDER
                    )
                )
            }
        }
        return epoxyItem
    }
}
