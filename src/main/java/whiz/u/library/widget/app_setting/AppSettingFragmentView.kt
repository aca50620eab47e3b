/*
 * Hosts the settings screen: a segment tab bar that swaps the General, Security or Notification
 * fragment into one container, plus a subtitle text. Every constructor inflates the same layout,
 * and init must run first because it stores the tab titles that the tab callback, hideTabSegment
 * and setNotificationFragmentView all read. Tabs are recognised by comparing their title text with
 * string resources, not by index. setNotificationFragmentView passes the notification list on to
 * the fragment only while the notification tab is selected.
 */
package whiz.u.library.widget.app_setting

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import whiz.u.library.R
import whiz.u.library.data.entity.AppSettingMenuItem
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.UserSetting
import whiz.u.library.data.enumeration.AppSettingMenuFragmentType
import whiz.u.library.data.enumeration.SettingSegmentTabType
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showViewState
import whiz.u.library.widget.general.SegmentTabView
import whiz.u.library.widget.general.USparkTextView

class AppSettingFragmentView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        this.inflate(R.layout.view_app_setting_activity)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.inflate(R.layout.view_app_setting_activity)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.inflate(R.layout.view_app_setting_activity)
    }

    /**
     * Empty until init runs, so calls made before then find no tab title and do nothing.
     */
    private var segmentTitle: Array<String> = arrayOf()

    fun init(
        segmentTitle: Array<String>,
        appSetting: UserSetting,
        supportFragmentManager: FragmentManager,
        currentDarkMode: String? = null,
        languages: Array<String>,
        darkModeList: Array<String> = arrayOf(),
        onNotificationTabClicked: () -> Unit
    ) {
        this.segmentTitle = segmentTitle

        // The callback gets the tapped tab index; an index past the stored titles, or a title
        // equal to none of the three string resources, changes nothing.
        findViewById<SegmentTabView>(R.id.vSegment).init(segmentTitle) {
            if (segmentTitle.size > it) {
                when (segmentTitle[it]) {
                    resources.getString(R.string.app_setting_fragment_general_title) -> {
                        // replace swaps out whatever fragment flContainer holds, tagging the new
                        // one with the type string from AppSettingMenuFragmentType.
                        supportFragmentManager.beginTransaction()
                            .replace(
                                R.id.flContainer, GeneralSettingFragment.newInstance(
                                    languages, currentDarkMode, darkModeList
                                ),
                                AppSettingMenuFragmentType.GENERAL.type
                            )
                            .commit()
                    }

                    resources.getString(R.string.app_setting_fragment_security_title) -> {
                        supportFragmentManager.beginTransaction()
                            .replace(
                                R.id.flContainer, SecuritySettingFragment.newInstance(appSetting),
                                AppSettingMenuFragmentType.SECURITY.type
                            )
                            .commit()
                    }

                    resources.getString(R.string.app_setting_fragment_notification_title) -> {
                        supportFragmentManager.beginTransaction()
                            .replace(
                                R.id.flContainer, NotificationSettingFragment.newInstance(),
                                AppSettingMenuFragmentType.NOTIFICATION.type
                            )
                            .commit()

                        // Runs after the fragment transaction is committed, so the caller can
                        // start loading notification settings for the new fragment.
                        onNotificationTabClicked.invoke()
                    }
                }
            }
        }

        // Selects the first tab once the click handler is in place.
        findViewById<SegmentTabView>(R.id.vSegment).selectTab(0)
    }

    fun setUpdatedSubtitleText(data: DataWrapper<out Any?>?) {
        findViewById<USparkTextView>(R.id.tvSubTitle).showViewState(data)
    }

    fun hideTabSegment(idTab: SettingSegmentTabType) {
        // Only asks the segment view to hide a tab when the type number passes the range check
        // against the number of stored titles.
        if (idTab.type in 0..segmentTitle.size) {
            findViewById<SegmentTabView>(R.id.vSegment).hideSegmentTab(idTab.type)
        }
    }

    fun setNotificationFragmentView(
        supportFragmentManager: FragmentManager,
        notificationSettingList: List<AppSettingMenuItem>?,
        onSettingClicked: (String) -> Unit,
        onSwitchToggle: (String, Boolean, (Boolean) -> Unit) -> Unit,
    ) {
        // Looks up the selected tab's title by its index, so the list is handed on only while the
        // notification tab is showing.
        val tab = findViewById<SegmentTabView>(R.id.vSegment).getCurrentSelectedId()

        segmentTitle.getOrNull(
            index = tab
        )?.let {
            if (it == resources.getString(R.string.app_setting_fragment_notification_title)) {

                (supportFragmentManager.findFragmentById(R.id.flContainer)
                        as NotificationSettingFragment)
                    .init(
                        notificationSettingList,
                        onSettingClicked,
                        onSwitchToggle
                    )
            }
        }
    }
}
