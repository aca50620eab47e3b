/*
 * Drives an instructor menu screen. Each public method starts a repository call, observes the
 * returned LiveData with observeForever, and splits each emitted wrapper into a success LiveData
 * (its data) or the paired error LiveData (its error). The nested State holds loading flags that
 * are set true before a call and false on each emission, plus viewRendering, which receives the
 * raw menu wrapper. transformToAdapterItem flattens a MenuResponse into header, row and divider
 * items for the menu adapter.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.io.File
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.ImageUrlResponse
import whiz.u.library.data.entity.Instructor
import whiz.u.library.data.entity.MenuItem
import whiz.u.library.data.entity.MenuResponse
import whiz.u.library.data.repository.impl.InstructorRepositoryImpl
import whiz.u.library.data.repository.impl.NotificationRepositoryImpl
import whiz.u.library.data.repository.impl.ProfileRepositoryImpl
import whiz.u.library.extension.toLocalizedYear
import whiz.u.library.widget.menu.menu_fragment.MenuAdapter.Item
import whiz.u.library.widget.menu.menu_fragment.MenuAdapter.MenuType

class InstructorMenuViewModel(
    private val profileRepository: ProfileRepositoryImpl,
    private val notificationRepository: NotificationRepositoryImpl,
    private val instructorRepository: InstructorRepositoryImpl
) : ViewModel() {

    /**
     * The five MutableLiveData fill State in constructor order; four of them are Boolean, so
     * swapping positions would still compile but would wire flags to the wrong parts of the
     * screen.
     */
    val state = State(
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData()
    )

    /**
     * Each success LiveData is set only when the emitted wrapper has non-null data; otherwise the
     * matching error LiveData receives the wrapper's error, which may itself be null.
     */
    val menuResponse = MutableLiveData<MenuResponse>()
    val menuErrorResponse = MutableLiveData<ApiErrorResponse>()
    val saveProfileImageResponse = MutableLiveData<ImageUrlResponse>()
    val deleteProfileImageResponse = MutableLiveData<String>()
    val profileResponse = MutableLiveData<Instructor>()

    val unregisterNotificationResponse = MutableLiveData<String>()
    val unregisterNotificationErrorResponse = MutableLiveData<ApiErrorResponse>()
    val saveProfileImageErrorResponse = MutableLiveData<ApiErrorResponse>()
    val deleteProfileImageErrorResponse = MutableLiveData<ApiErrorResponse>()
    val profileErrorResponse = MutableLiveData<ApiErrorResponse>()

    fun listMenus(isNetworkPreferred: Boolean) {
        // MutableLiveData.value must be set on the main thread, so these calls and the observer
        // callbacks assume main-thread use.
        this.state.menuLoading.value = true
        // Cleared first so observers of viewRendering do not keep showing the previous load's
        // wrapper while this one is pending.
        this.state.viewRendering.value = null

        // observeForever has no lifecycle owner, so the observer stays attached and runs on every
        // later emission of the returned LiveData; each new listMenus call attaches another
        // observer.
        this.instructorRepository.getInstructorMenu(isNetworkPreferred)
            .observeForever {
                this.state.menuLoading.value = false
                this.state.viewRendering.value = it

                it?.data?.let { result -> menuResponse.value = result }
                    ?: run { menuErrorResponse.value = it?.error }
            }
    }

    /**
     * Same flow as listMenus but through getInstructorMenuV2; both versions publish into the same
     * menuResponse and menuErrorResponse pair.
     */
    fun listMenusV2(isNetworkPreferred: Boolean) {
        this.state.menuLoading.value = true
        this.state.viewRendering.value = null

        this.instructorRepository.getInstructorMenuV2(isNetworkPreferred)
            .observeForever {
                this.state.menuLoading.value = false
                this.state.viewRendering.value = it

                it?.data?.let { result -> menuResponse.value = result }
                    ?: run { menuErrorResponse.value = it?.error }
            }
    }

    /**
     * logout reports into the same unregisterNotification LiveData pair as unregisterNotification,
     * passing the data through unchanged.
     */
    fun logout(userId: String, deviceId: String, token: String) {
        this.notificationRepository.logout(userId, deviceId, token)
            .observeForever {
                it?.data?.let { result -> unregisterNotificationResponse.value = result }
                    ?: run { unregisterNotificationErrorResponse.value = it?.error }
            }
    }


    fun unregisterNotification(deviceId: String, firebaseToken: String) {
        this.notificationRepository.unregisterFirebaseNotificationToken(deviceId, firebaseToken)
            .observeForever {
                // Unlike logout, only the responseMessage of the result is forwarded.
                it?.data?.let { result -> unregisterNotificationResponse.value = result.responseMessage }
                    ?: run { unregisterNotificationErrorResponse.value = it.error }
            }
    }

    fun saveProfileImage(profileImage: File) {
        this.state.saveProfileImageLoading.value = true
        this.profileRepository.saveProfileImage(profileImage)
            .observeForever {
                this.state.saveProfileImageLoading.value = false
                it?.data?.let { result -> saveProfileImageResponse.value = result }
                    ?: run { saveProfileImageErrorResponse.value = it?.error }
            }
    }

    fun deleteProfileImage() {
        this.state.deleteProfileImageLoading.value = true
        this.profileRepository.deleteProfileImage()
            .observeForever {
                this.state.deleteProfileImageLoading.value = false
                it?.data?.let { result -> deleteProfileImageResponse.value = result }
                    ?: run { deleteProfileImageErrorResponse.value = it?.error }
            }
    }

    fun getProfile() {
        this.state.profileLoading.value = true
        // getProfile always passes true to the repository, while the menu loads let the caller
        // choose.
        this.instructorRepository.getProfile(true)
            .observeForever {
                this.state.profileLoading.value = false
                it?.data?.let { result -> profileResponse.value = result }
                    ?: run { profileErrorResponse.value = it?.error }
            }
    }

    /**
     * For each menu, one HEADER item is emitted, followed by that menu's classified entries. The
     * header text is chosen by a case-insensitive match on headerEn, tested in the order Schedule,
     * Advising, Registration. The first match wins, so a headerEn containing both "Schedule" and
     * "Registration" gets the schedule form. The displayed label is always menu.header.
     */
    fun transformToAdapterItem(menuResponse: MenuResponse): MutableList<Item> {
        val menuItems = mutableListOf<Item>()
        menuResponse.menus.forEach { menu ->

            when {
                menu.headerEn.contains("Schedule", true) -> {
                    // The first element of currentSemesters is preferred, and the ?: 0 fallbacks
                    // apply only when that element's term or year is null; an empty list falls
                    // back to currentSemester. For example, term 2 gives "<header> 2/<localized
                    // year>".
                    val current = if (menuResponse.currentSemesters.isNotEmpty()) {
                        "${menu.header} ${menuResponse.currentSemesters.getOrNull(0)?.term
                            ?: 0}/${menuResponse.currentSemesters.getOrNull(
                            0
                        )?.academicYear?.toLocalizedYear() ?: 0}"
                    } else {
                        "${menu.header} ${menuResponse.currentSemester.term}/${menuResponse.currentSemester.academicYear.toLocalizedYear()}"
                    }
                    menuItems.add(Item(MenuType.HEADER, current))
                }
                menu.headerEn.contains("Advising", true) -> {
                    val advising =
                        "${menu.header} ${menuResponse.advisingSemester.term}/${menuResponse.advisingSemester.academicYear.toLocalizedYear()}"
                    menuItems.add(
                        Item(MenuType.HEADER, advising)
                    )
                }
                menu.headerEn.contains("Registration", true) -> {
                    val registration =
                        "${menu.header} ${menuResponse.registrationSemester.term}/${menuResponse.registrationSemester.academicYear.toLocalizedYear()}"
                    menuItems.add(
                        Item(MenuType.HEADER, registration)
                    )
                }
                else -> menuItems.add(
                    Item(MenuType.HEADER, menu.header)
                )
            }

            menuItems.addAll(classifyMenu(menu.items))
        }
        return menuItems
    }

    // Maps menu entries to adapter rows, with a divider between consecutive entries
    private fun classifyMenu(menuItems: MutableList<MenuItem>): MutableList<Item> {
        val items = mutableListOf<Item>()
        // Each entry is classified by three rules. An empty subTitle with a blank iconUrl gives a
        // DESCRIPTION row with the title only. An empty subTitle with an icon gives SINGLE_TITLE
        // carrying the whole item. Any non-empty subTitle gives DOUBLE_TITLE. subTitle is tested
        // with isEmpty, so a subtitle of only spaces still yields DOUBLE_TITLE.
        menuItems.forEachIndexed { index, menuItem ->

            if (menuItem.subTitle.isEmpty()) {
                if (menuItem.iconUrl.isBlank()) {
                    items.add(
                        Item(MenuType.DESCRIPTION, menuItem.title)
                    )
                } else {
                    items.add(
                        Item(MenuType.SINGLE_TITLE, menu = menuItem)
                    )
                }
            } else {
                items.add(
                    Item(MenuType.DOUBLE_TITLE, menu = menuItem)
                )
            }

            // A divider follows every entry except the last, so three entries give five items
            // (row, divider, row, divider, row), and an empty list gives none.
            if (menuItems.size - 1 != index) {
                items.add(
                    Item(MenuType.DIVIDER)
                )
            }
        }

        return items
    }


    /**
     * Groups the per-request loading flags and viewRendering so a screen can observe them
     * separately from the result and error LiveData.
     */
    data class State(
        val viewRendering: MutableLiveData<DataWrapper<Any>>,
        val profileLoading: MutableLiveData<Boolean>,
        val menuLoading: MutableLiveData<Boolean>,
        val saveProfileImageLoading: MutableLiveData<Boolean>,
        val deleteProfileImageLoading: MutableLiveData<Boolean>
    )
}
