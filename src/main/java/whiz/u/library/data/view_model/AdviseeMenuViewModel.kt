/*
 * Fetches an advisee's menu, advising status and profile from the repository and republishes each
 * result or error in its own LiveData. Each read sets its own loading flag plus the shared
 * `loading` flag. When its response arrives it clears its own flag and recomputes the shared one
 * from all three read flags, so `loading` stays true until every pending read has answered.
 * Submitting a status uses only its own flag. Menu responses are flattened into header, item and
 * divider rows for `MenuAdapter`.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.AdvisingStatus
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.MenuItem
import whiz.u.library.data.entity.MenuResponse
import whiz.u.library.data.entity.Student
import whiz.u.library.data.repository.impl.AdviseeRepositoryImpl
import whiz.u.library.extension.toLocalizedYear
import whiz.u.library.widget.menu.menu_fragment.MenuAdapter

class AdviseeMenuViewModel(private val adviseeRepository: AdviseeRepositoryImpl) : ViewModel() {

    /**
     * The five flags are passed by position in `State`'s declared order: menu, advising status,
     * submit, advisee info, then the combined `loading`.
     */
    val state = State(MutableLiveData(), MutableLiveData(), MutableLiveData(), MutableLiveData(), MutableLiveData())
    val menu = MutableLiveData<MenuResponse>()
    val menuErrorResponse = MutableLiveData<ApiErrorResponse>()

    val advisingStatus = MutableLiveData<AdvisingStatus>()
    val advisingStatusErrorResponse = MutableLiveData<ApiErrorResponse>()

    val submitAdvisingStatusResponse = MutableLiveData<Boolean>()
    val submitAdvisingStatusErrorResponse = MutableLiveData<ApiErrorResponse>()

    val adviseeInfo = MutableLiveData<Student>()
    val adviseeInfoErrorResponse = MutableLiveData<ApiErrorResponse>()

    fun getMenu(isNetworkPreferred: Boolean) {
        state.menuLoading.value = true
        state.loading.value = true


        adviseeRepository.getMenu(isNetworkPreferred).observeForever {
            // The menu flag must be cleared before `getLoadingStatus()` runs, or this finished
            // request would still keep the shared flag true.
            state.menuLoading.value = false
            state.loading.value = getLoadingStatus()
            it?.data?.let {
                menu.value = it
            } ?: run {
                // Here `it` is the outer response, since the inner `let` shadowed it. A null
                // response or null data lands here, so error observers may receive null.
                menuErrorResponse.value = it?.error
            }
        }
    }

    fun getAdvisingStatus(id: Long) {
        state.advisingStatusLoading.value = true
        state.loading.value = true


        adviseeRepository.getAdvisingStatus(id).observeForever {
            state.advisingStatusLoading.value = false
            state.loading.value = getLoadingStatus()
            it?.data?.let {
                advisingStatus.value = it
            } ?: run {
                advisingStatusErrorResponse.value = it?.error
            }
        }
    }

    /**
     * Only the submit flag is set, so a submit never changes the shared `loading` indicator.
     */
    fun submitAdvisingStatus(id: Long, advisingStatus: AdvisingStatus) {
        state.submitAdvisingStatusLoading.value = true

        adviseeRepository.submitAdvisingStatus(id, advisingStatus).observeForever {
            state.submitAdvisingStatusLoading.value = false
            it?.data?.let {
                // Success is published as `true` instead of the returned data.
                submitAdvisingStatusResponse.value = true
            } ?: run {
                submitAdvisingStatusErrorResponse.value = it?.error
            }
        }
    }

    fun getAdviseeInfo(id: Long) {
        // `adviseeRepository` is a non-null constructor property, so this block always runs.
        adviseeRepository?.let {
            state.adviseeInfoLoading.value = true
            state.loading.value = true
            adviseeRepository.getAdviseeInfo(id).observeForever {
                state.adviseeInfoLoading.value = false
                state.loading.value = getLoadingStatus()
                it?.data?.let {
                    adviseeInfo.value = it
                } ?: run {
                    adviseeInfoErrorResponse.value = it?.error
                }
            }

        }
    }


    fun transformToAdapterItem(menuResponse: MenuResponse): MutableList<MenuAdapter.Item> {
        val items = mutableListOf<MenuAdapter.Item>()

        menuResponse.menus.forEach {
            // `headerEn` is matched case-insensitively in the order Schedule, Advising,
            // Registration. A header containing both "Schedule" and "Advising" gets the current
            // semester. For example, term 1 and year Y give "<header> 1/<localized Y>".
            val title = if (it.headerEn.contains("Schedule", true)) {
                "${it.header} ${menuResponse.currentSemester.term}/${menuResponse.currentSemester.academicYear.toLocalizedYear()}"
            } else if (it.headerEn.contains("Advising", true)) {
                "${it.header} ${menuResponse.advisingSemester.term}/${menuResponse.advisingSemester.academicYear.toLocalizedYear()}"
            } else if (it.headerEn.contains("Registration", true)) {
                "${it.header} ${menuResponse.registrationSemester.term}/${menuResponse.registrationSemester.academicYear.toLocalizedYear()}"
            } else {
                it.header
            }

            items.add(MenuAdapter.Item(MenuAdapter.MenuType.HEADER, title))
            items.addAll(classifyMenu(it.items))
        }

        return items
    }

    private fun classifyMenu(menuItems: MutableList<MenuItem>): MutableList<MenuAdapter.Item> {
        val itemMenu = mutableListOf<MenuAdapter.Item>()

        // Row kind: an empty subtitle with a blank icon gives a text-only DESCRIPTION. An empty
        // subtitle with an icon gives SINGLE_TITLE. Any other subtitle gives DOUBLE_TITLE.
        // Subtitles use `isEmpty`, so one made of spaces still counts as a subtitle.
        menuItems.forEachIndexed { index, item ->
            if (item.subTitle.isEmpty()) {
                if (item.iconUrl.isBlank()) {
                    itemMenu.add(MenuAdapter.Item(MenuAdapter.MenuType.DESCRIPTION, item.title))
                } else {
                    itemMenu.add(MenuAdapter.Item(MenuAdapter.MenuType.SINGLE_TITLE, null, item))
                }
            } else {
                itemMenu.add(MenuAdapter.Item(MenuAdapter.MenuType.DOUBLE_TITLE, null, item))
            }

            // Dividers go only between items. Three items give rows item, divider, item, divider,
            // item, which is five rows. An empty list adds nothing.
            if (menuItems.size - 1 != index) {
                itemMenu.add(MenuAdapter.Item(MenuAdapter.MenuType.DIVIDER))
            }
        }

        return itemMenu
    }

    /**
     * Comparing with `== true` treats a flag that was never set (null) as idle. The submit flag is
     * not counted.
     */
    fun getLoadingStatus(): Boolean {
        return state.adviseeInfoLoading.value == true ||
                state.advisingStatusLoading.value == true ||
                state.menuLoading.value == true
    }


    data class State(
            val menuLoading: MutableLiveData<Boolean>,
            val advisingStatusLoading: MutableLiveData<Boolean>,
            val submitAdvisingStatusLoading: MutableLiveData<Boolean>,
            val adviseeInfoLoading: MutableLiveData<Boolean>,
            val loading: MutableLiveData<Boolean>
    )

}
