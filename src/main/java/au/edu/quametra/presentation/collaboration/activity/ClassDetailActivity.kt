/*
 * Shows one class group's detail screen, reading all class data from intent extras and switching
 * between activity, attendance and member fragments from a bottom navigation bar. initView colors
 * the header and status bar from the class color, builds the tab items and passes them to
 * vClassDetail with two callbacks. The first callback attaches a new fragment whenever the
 * selected tab changes, and the second opens a post dialog. The selected tab id lives in
 * currentTabItemIndex. It is written to the saved state bundle and read back into
 * lastShowedFragment before initView runs, so a recreated activity shows the same tab again.
 */
package au.edu.quametra.presentation.collaboration.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle

import androidx.core.content.ContextCompat

import au.edu.quametra.R
import au.edu.quametra.presentation.BaseActivity
import au.edu.quametra.presentation.collaboration.attendance.list.AttendanceClassListFragment
import au.edu.quametra.presentation.collaboration.member.ClassMemberFragment
import au.edu.quametra.widget.ProfileHeaderView

import kotlinx.android.synthetic.main.activity_class_detail.*

import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.BottomNavigationBarItem
import whiz.u.library.data.enumeration.BottomNavigationId
import whiz.u.library.data.enumeration.BottomNavigationType
import whiz.u.library.data.enumeration.PostInteraction
import whiz.u.library.widget.collaboration.detail.ClassDetailActivityView

class ClassDetailActivity : BaseActivity() {

    /**
     * A missing extra falls back to an empty string rather than null, so every fragment factory
     * below gets a non-null group id. The lazy delegate defers the read until first use, after the
     * activity has its intent.
     */
    private val classGroupId by lazy {
        intent.getStringExtra("id") ?: ""
    }

    private val courseCode by lazy {
        intent.getStringExtra("courseCode") ?: ""
    }

    private val courseName by lazy {
        intent.getStringExtra("courseName") ?: ""
    }

    private val sectionNumber by lazy {
        intent.getStringExtra("sectionNumber") ?: ""
    }

    private val classIconUrl by lazy {
        intent.getStringExtra("classIconUrl") ?: ""
    }

    /**
     * The class color defaults to black when the extra is absent. It tints the status bar, header
     * and tab items, and is passed to each fragment.
     */
    private val color by lazy {
        intent.getIntExtra("color", Color.BLACK)
    }

    private val isSharedSection by lazy {
        intent.getBooleanExtra("isSharedSection", false)
    }

    private val sharedSectionCount by lazy {
        intent.getIntExtra("sharedSectionCount", 0)
    }

    private val allMemberCount by lazy {
        intent.getIntExtra("allMemberCount", 0)
    }

    /**
     * Holds the BottomNavigationId id of the tab last attached, not a list position. The tab
     * callback compares against it to skip re-attaching the tab already shown, and
     * onSaveInstanceState saves it.
     */
    var currentTabItemIndex = 0

    /**
     * Stays -1 on a fresh launch, which matches no tab id, so the restore chain in initView
     * attaches nothing. After recreation it holds the saved tab id.
     */
    private var lastShowedFragment: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_class_detail)
        // Must run before initView, so that lastShowedFragment is already set when initView picks
        // which fragment to restore.
        savedInstanceState?.let(::onRestoreInstanceState)
        initView()
    }

    override fun initView() {
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = color
        }
        vProfile.setBackgroundColor(color)
        vProfile.setSubTitleColor(Color.WHITE)
        vProfile.setTitleColor(Color.WHITE)
        // In dark mode the status bar and header take the secondary base color, and the class
        // color moves to the header's vertical bar. In light mode the class color fills them and
        // the bar is white.
        if (USparkLibrary.isDarkModeEnabled) {
            if (Build.VERSION.SDK_INT >= 21) {
                window.statusBarColor = ContextCompat.getColor(this, R.color.viewBaseSecondary)
            }
            vProfile.background = ContextCompat.getDrawable(this, R.color.viewBaseSecondary)
            vProfile.setVerticalBarColor(color)
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                window.statusBarColor = color
            }
            vProfile.setVerticalBarColor(ContextCompat.getColor(this, R.color.white))
        }
        // Both entries become each tab's colors list, with the class color first and gray second.
        val color1 = intArrayOf(color, Color.GRAY)
        var items = mutableListOf(
            BottomNavigationBarItem(
                id = BottomNavigationId.ACTIVITY.id,
                title = resources.getString(R.string.class_detail_tab_activity),
                type = BottomNavigationType.CLASS_COLLABORATION.id,
                imageResource = R.drawable.ic_activity_tab,
                colors = color1.toList()
            ),
            BottomNavigationBarItem(
                id = BottomNavigationId.ATTENDANCE.id,
                title = resources.getString(R.string.class_detail_tab_attendance),
                type = BottomNavigationType.CLASS_COLLABORATION.id,
                imageResource = R.drawable.ic_attendance,
                colors = color1.toList()
            ),

            BottomNavigationBarItem(
                id = BottomNavigationId.MEMBER.id,
                title = resources.getString(R.string.class_detail_tab_member),
                type = BottomNavigationType.CLASS_COLLABORATION.id,
                imageResource = R.drawable.ic_member,
                colors = color1.toList()
            )
        )
        // For this one course code the attendance tab is dropped, which leaves only the activity
        // and member tabs.
        if (courseCode == "AA20192") {
            items.removeAll { it.id == BottomNavigationId.ATTENDANCE.id }
        }
        vClassDetail.init(
            color, classIconUrl, courseName, courseCode, sectionNumber, items,
            { interactionId ->
                if (currentTabItemIndex != interactionId) {
                    // Recorded before attaching, so a repeated click on the same tab returns at
                    // the check above without building another fragment.
                    currentTabItemIndex = interactionId
                    when (interactionId) {
                        BottomNavigationId.ACTIVITY.id -> vClassDetail.attachFragment(
                            ClassActivityFragment.newInstance(
                                classGroupId,
                                color,
                                allMemberCount
                            ), supportFragmentManager
                        )
                        BottomNavigationId.ATTENDANCE.id -> vClassDetail.attachFragment(
                            AttendanceClassListFragment.newInstance(
                                classGroupId,
                                color,
                                courseCode,
                                sectionNumber
                            ), supportFragmentManager
                        )
                        BottomNavigationId.MEMBER.id -> vClassDetail.attachFragment(
                            ClassMemberFragment.newInstance(
                                classGroupId,
                                color,
                                isSharedSection
                            ), supportFragmentManager
                        )
                    }
                }
            },
            {
                // The second callback opens the post interaction dialog for this group with the
                // section post type, shown under an empty tag.
                ClassPostInteractionDialogFragment.newInstance(
                    classGroupId,
                    color = color,
                    postInteractionType = PostInteraction.SECTION.type
                ).show(supportFragmentManager, "")
            }
        )
        // Rebuilds the fragment for the saved tab id and sets currentTabItemIndex to that id, so
        // the tab callback treats the tab as already shown. An id of -1 or one matching no tab
        // leaves every branch untaken.
        if (lastShowedFragment == BottomNavigationId.ACTIVITY.id) {
            currentTabItemIndex = lastShowedFragment
            vClassDetail.restoreFragment(
                ClassActivityFragment.newInstance(
                    classGroupId,
                    color,
                    allMemberCount
                ), supportFragmentManager, lastShowedFragment
            )
        } else if (lastShowedFragment == BottomNavigationId.ATTENDANCE.id) {
            currentTabItemIndex = lastShowedFragment
            vClassDetail.restoreFragment(
                AttendanceClassListFragment.newInstance(
                    classGroupId,
                    color,
                    courseCode,
                    sectionNumber
                ), supportFragmentManager, lastShowedFragment
            )
        } else if (lastShowedFragment == BottomNavigationId.MEMBER.id) {
            currentTabItemIndex = lastShowedFragment
            vClassDetail.restoreFragment(
                ClassMemberFragment.newInstance(
                    classGroupId,
                    color,
                    isSharedSection
                ), supportFragmentManager, lastShowedFragment
            )
        }
        // The shared section count goes to the view only when the isSharedSection extra is true.
        if (isSharedSection) {
            vClassDetail.setSharedSectionCount(sharedSectionCount)
        }
    }

    //Observer
    override fun observeError() {
        // Do nothing
    }

    override fun observeData() {
        // Do nothing
    }

    override fun observeView() {
        // Do nothing
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the current tab id under the key that onRestoreInstanceState reads back.
        outState.putInt("lastShowedFragment", currentTabItemIndex)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Bundle.getInt returns 0 when the key is absent, so a bundle without this key yields 0
        // rather than -1.
        lastShowedFragment = savedInstanceState.getInt("lastShowedFragment")
    }
}
