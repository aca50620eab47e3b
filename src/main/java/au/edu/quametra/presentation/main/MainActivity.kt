/*
 * Hosts three bottom-navigation tabs (today, class list, menu) in one container, showing one
 * fragment at a time and reusing each tab's fragment through a tag equal to its navigation id.
 * Intent extras pick the first screen: a pending deep link is forwarded to SchemeActivity, the
 * settings flag opens the menu tab, and otherwise the tab saved in the instance state is shown
 * again. onCreate restores the saved flags before initView so that initView can read isNavigated
 * and lastShowedFragment. AQI updates from the timeline are relayed to the today fragment,
 * requesting a background refresh only on the first relay after creation or after a dark-mode
 * configuration change.
 */
package au.edu.quametra.presentation.main

import android.content.res.Configuration
import android.os.Bundle
import androidx.fragment.app.Fragment
import au.edu.quametra.R
import au.edu.quametra.deeplink.SchemeActivity
import au.edu.quametra.presentation.BaseActivity
import au.edu.quametra.presentation.collaboration.list.ClassListFragment
import au.edu.quametra.presentation.menu.MenuFragment
import au.edu.quametra.presentation.today.TimelineFragment
import au.edu.quametra.presentation.today.TodayFragment
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.BottomNavigationBarItem
import whiz.u.library.data.enumeration.BottomNavigationId
import whiz.u.library.data.enumeration.BottomNavigationType
import whiz.u.library.data.enumeration.getGender

class MainActivity : BaseActivity(), TimelineFragment.OnUpdateAqi {

    /**
     * Read from the intent on first use; false when the extra is absent.
     */
    private val isNavigatedToSetting by lazy {
        intent.getBooleanExtra("isNavigatedToSetting", false)
    }
    /**
     * A blank authority or parameter means there is no deep link to forward.
     */
    private val deepLinkAuthority by lazy {
        intent?.getStringExtra("deepLinkAuthority") ?: ""
    }
    private val deepLinkParameter by lazy {
        intent?.getStringExtra("deepLinkParameter") ?: ""
    }
    /**
     * Navigation id of the tab now shown, or -1 before any tab is rendered; isFragmentVisible
     * compares against it.
     */
    private var currentFragment = -1
    /**
     * Tab id restored from saved state; stays -1 on a fresh start, so none of initView's restore
     * branches match it.
     */
    private var lastShowedFragment = -1
    /**
     * Set during restore when a settings flag or deep link was saved, so initView does not forward
     * the deep link a second time.
     */
    private var isNavigated = false
    /**
     * Starts true so the first AQI relay refreshes the today background.
     */
    private var isNeedToUpdateBackground = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Must run before initView, which reads the restored flags.
        savedInstanceState?.run { onRestoreInstanceState(this) }
        initView()
    }

    override fun observeView() {
    }

    override fun observeData() {
    }

    override fun observeError() {
    }

    override fun initView() {
        with(vNavigation) {
            init(
                context = this@MainActivity,
                imageList = listOf(
                    BottomNavigationBarItem(
                        id = BottomNavigationId.TODAY.id,
                        title = resources.getString(R.string.general_tabbar_today),
                        type = BottomNavigationType.ICON.id,
                        imageResource = R.drawable.ic_today_bold
                    ),
                    BottomNavigationBarItem(
                        id = BottomNavigationId.CLASS.id,
                        title = resources.getString(R.string.general_tabbar_class),
                        type = BottomNavigationType.ICON.id,
                        imageResource = R.drawable.ic_class_list
                    ),
                    BottomNavigationBarItem(
                        id = BottomNavigationId.MENU.id,
                        title = instructor?.firstName ?: "",
                        type = BottomNavigationType.PROFILE.id,
                        imageUrl = instructor?.profileImageUrl ?: "",
                        gender = instructor?.gender.orEmpty().getGender().type
                    )
                ),
                onSelected = {
                    when (it) {
                        // Selecting the tab already shown does nothing, so its fragment is not
                        // hidden and shown again.
                        BottomNavigationId.TODAY.id -> {
                            if (!isFragmentVisible(BottomNavigationId.TODAY.id)) {
                                renderFragment(TodayFragment.newInstance(), BottomNavigationId.TODAY.id)
                            }
                        }

                        BottomNavigationId.CLASS.id -> {
                            if (!isFragmentVisible(BottomNavigationId.CLASS.id)) {
                                renderFragment(ClassListFragment.newInstance(), BottomNavigationId.CLASS.id)
                            }
                        }

                        BottomNavigationId.MENU.id -> {
                            if (!isFragmentVisible(BottomNavigationId.MENU.id)) {
                                renderFragment(
                                    MenuFragment.newInstance(isNavigatedToSetting),
                                    BottomNavigationId.MENU.id
                                )
                            }
                        }
                    }
                }
            )
            // Branches are tried in order, so a pending deep link wins over the settings flag;
            // when none matches, no fragment is rendered here.
            when {
                // After recreation isNavigated is true, so a deep link already forwarded is
                // skipped and a later branch restores the tab.
                !isNavigated && deepLinkAuthority.isNotBlank() && deepLinkParameter.isNotBlank() -> {
                    startActivity<SchemeActivity>(
                        "deepLinkAuthority" to deepLinkAuthority,
                        "deepLinkParameter" to deepLinkParameter
                    )
                }

                isNavigatedToSetting -> {
                    renderFragment(MenuFragment.newInstance(isNavigatedToSetting), BottomNavigationId.MENU.id)
                }

                lastShowedFragment == BottomNavigationId.TODAY.id -> {
                    renderFragment(TodayFragment.newInstance(), BottomNavigationId.TODAY.id)
                }

                lastShowedFragment == BottomNavigationId.CLASS.id -> {
                    renderFragment(ClassListFragment.newInstance(), BottomNavigationId.CLASS.id)
                }

                lastShowedFragment == BottomNavigationId.MENU.id -> {
                    renderFragment(MenuFragment.newInstance(isNavigatedToSetting), BottomNavigationId.MENU.id)
                }

            }
        }
    }

    /**
     * Hides every attached fragment, then shows the one tagged with fragmentId or adds the given
     * instance under that tag. Example: going today, then class, then back to today adds
     * TodayFragment, hides it when ClassListFragment is added, and finally shows the first
     * TodayFragment again, leaving the new instance unused.
     */
    private fun renderFragment(fragment: Fragment, fragmentId: Int) {
        val fragmentList = supportFragmentManager.fragments
        val existedFragment = supportFragmentManager.findFragmentByTag(fragmentId.toString())
        fragmentList.forEach {
            supportFragmentManager.beginTransaction()
                .hide(it)
                .commit()
        }
        existedFragment?.let {
            supportFragmentManager.beginTransaction()
                .show(it)
                .commit()
        } ?: run {
            supportFragmentManager.beginTransaction()
                .add(R.id.flContainer, fragment, fragmentId.toString())
                .commit()
        }
        // Keeps the visibility check and the bar's highlighted item in step with the container.
        currentFragment = fragmentId
        vNavigation.setSelection(fragmentId)
    }

    private fun isFragmentVisible(fragmentId: Int): Boolean {
        return currentFragment == fragmentId
    }

    /**
     * Refreshes the profile image and gender shown on the menu tab.
     */
    fun updateImage(imageUrl: String, gender: Long) {
        vNavigation.updateImage(
            selectedIndex = BottomNavigationId.MENU.id,
            imageUrl,
            gender
        )
    }

    /**
     * The settings flag and deep link authority are saved so that onRestoreInstanceState can
     * derive isNavigated from them.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("isNavigatedToSettingFinished", isNavigatedToSetting)
        outState.putString("deepLink", deepLinkAuthority)
        outState.putInt("currentFragment", currentFragment)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Note that isNavigated is restored from the saved flags; initView reads it to skip a deep link already opened.
        isNavigated = savedInstanceState.getBoolean("isNavigatedToSettingFinished") ||
                savedInstanceState.getString("deepLink", "")?.isBlank() == false
        lastShowedFragment = savedInstanceState.getInt("currentFragment")
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // With auto dark mode, every ViewModel and fragment is dropped so the screens are rebuilt
        // for the new theme, and the next AQI relay refreshes the background.
        if (USparkLibrary.isAutoDarkModeEnabled) {
            viewModelStore.clear()
            isNeedToUpdateBackground = true
            supportFragmentManager.fragments.forEach {
                supportFragmentManager.beginTransaction()
                    .remove(it)
                    .commitAllowingStateLoss()
            }
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onUpdateAqi(
        aqiIconUrl: String,
        weatherIconUrl: String,
        backgroundImageUrl: String,
        aqi: Int,
        color: String
    ) {
        // Null when the today tab has not been added or was removed; the flag is cleared either
        // way.
        val todayFragment =
            supportFragmentManager.findFragmentByTag(BottomNavigationId.TODAY.id.toString()) as? TodayFragment
        todayFragment?.onUpdateAqi(
            aqiIconUrl, weatherIconUrl, backgroundImageUrl, aqi, color, isNeedToUpdateBackground
        )
        isNeedToUpdateBackground = false
    }

}
