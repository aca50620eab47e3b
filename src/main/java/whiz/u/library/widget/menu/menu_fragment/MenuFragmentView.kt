/*
 * Custom layout for the menu screen, made of a pull-to-refresh list of menu items, a version
 * label, an advising-status panel and a swappable profile block. `init` binds the refresh callback
 * and creates an adapter over the `menuItems` list. `refreshMenu` later changes that same list in
 * place and notifies the adapter. The profile block holds one student or instructor view, added by
 * a `render*Profile` method. The image and update methods reach that view through its first child,
 * so they only take effect after a matching render call.
 */
package whiz.u.library.widget.menu.menu_fragment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import whiz.u.library.R
import whiz.u.library.data.entity.AdvisingStatus
import whiz.u.library.data.entity.Instructor
import whiz.u.library.data.entity.MenuItem
import whiz.u.library.data.entity.Student
import whiz.u.library.extension.inflate
import whiz.u.library.widget.advisee.menu.AdviseeStatusView
import whiz.u.library.widget.general.USparkTextView
import whiz.u.library.widget.menu.menu_fragment.menu_profile.MenuInstructorProfileView
import whiz.u.library.widget.menu.menu_fragment.menu_profile.MenuStudentProfileView

class MenuFragmentView : ConstraintLayout {

    /**
     * Shared by reference with the adapter built in `init`. It must be changed in place, never
     * reassigned, or the adapter keeps showing the old list. Each constructor creates it after
     * inflating the layout.
     */
    private lateinit var menuItems: MutableList<MenuAdapter.Item>

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_menu_fragment)
        menuItems = mutableListOf()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_menu_fragment)
        menuItems = mutableListOf()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_menu_fragment)
        menuItems = mutableListOf()
    }

    /**
     * Meant to be called once, after construction. Calling it again replaces the refresh listener
     * and builds a new adapter over the same list.
     */
    fun init(
        onEnableMenuClicked: (MenuItem) -> Unit,
        onDisableMenuClicked: (MenuItem) -> Unit,
        onRefresh: () -> Unit
    ) {
        findViewById<SwipeRefreshLayout>(R.id.srlMenu).also {
            it.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    onRefresh()
                }
            })
        }

        findViewById<RecyclerView>(R.id.rvMenu).also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = MenuAdapter(
                it.context,
                menuItems,
                onEnableMenuClicked,
                onDisableMenuClicked
            )
        }
    }

    /**
     * A null value counts as false and hides the refresh spinner.
     */
    fun setSwipeRefreshLayout(isLoading: Boolean?) {
        findViewById<SwipeRefreshLayout>(R.id.srlMenu).also {
            it.isRefreshing = isLoading ?: false
        }
    }

    /**
     * Also makes the label visible, so it stays hidden until a version is set.
     */
    fun setVersion(version: String) {
        findViewById<USparkTextView>(R.id.tvVersion).also {
            it.visibility = View.VISIBLE
            it.text = version
        }
    }

    /**
     * A null value counts as false, which disables the pull gesture.
     */
    fun setSwipeRefreshEnable(isEnable: Boolean?) {
        findViewById<SwipeRefreshLayout>(R.id.srlMenu).also {
            it.isEnabled = isEnable ?: false
        }
    }

    /**
     * Clearing and refilling keeps the list instance the adapter holds. Replacing 3 items with 5
     * leaves the same list holding 5, and every row is then rebound.
     */
    fun refreshMenu(menuItem: List<MenuAdapter.Item>) {
        menuItems.also {
            it.clear()
            it.addAll(menuItem)
        }

        // The safe calls make this a no-op when the list view or its adapter is missing, for
        // example before `init` has run.
        findViewById<RecyclerView>(R.id.rvMenu)?.adapter?.notifyDataSetChanged()
    }

    /**
     * The status panel stays hidden until this call shows it and hands it the student, the status
     * and the submit callback.
     */
    fun renderAdvisingStatus(advisee: Student, advisingStatus: AdvisingStatus, onAdvisingStatusSubmitted: (targetAdvisingStatus: Long, currentAdvisingStatus: AdvisingStatus) -> Unit) {
        findViewById<AdviseeStatusView>(R.id.vAdviseeStatus).also {
            it.visibility = View.VISIBLE
            it.init(advisee, advisingStatus, onAdvisingStatusSubmitted)
        }
    }

    /**
     * Forwards only the new status and does not change visibility, so `renderAdvisingStatus`
     * should have run first.
     */
    fun updateCurrentAdvisingStatus(advisingStatus: AdvisingStatus) {
        findViewById<AdviseeStatusView>(R.id.vAdviseeStatus).updateCurrentAdvisingStatus(advisingStatus)
    }

    fun renderStudentProfile(
        student: Student,
        isVirtualCardVisible: Boolean,
        onProfileImageClicked: (profileView: ImageView) -> Unit,
        onVirtualCardClicked: () -> Unit = {},
        onProfileClicked: () -> Unit = {},
    ) {
        // Removing the old child keeps at most one view in the block, always at index 0, which the
        // update methods below depend on.
        findViewById<FrameLayout>(R.id.flProfileBlock).also {
            it.removeAllViews()
            it.addView(
                MenuStudentProfileView(it.context).also { v ->
                    v.init(
                        student,
                        isVirtualCardVisible,
                        onProfileImageClicked,
                        onVirtualCardClicked,
                        onProfileClicked
                    )
                }
            )
        }
    }

    /**
     * By default the virtual card is not shown.
     */
    fun renderInstructorProfile(
        instructor: Instructor, 
        isVirtualCardVisible: Boolean = false,
        onProfileImageClicked: () -> Unit,
        onVirtualCardClicked: () -> Unit = {},
    ) {
        findViewById<FrameLayout>(R.id.flProfileBlock).also {
            it.removeAllViews()
            it.addView(
                MenuInstructorProfileView(it.context).also { v ->
                    v.init(
                        instructor, 
                        isVirtualCardVisible,
                        onProfileImageClicked,
                        onVirtualCardClicked,
                    )
                }
            )
        }
    }

    /**
     * `getChildAt(0)` is null when the block is empty, and `as?` is null when an instructor view
     * is shown instead. Either way the call quietly does nothing.
     */
    fun renderStudentProfileImage(url: String, gender: Long) {
        findViewById<FrameLayout>(R.id.flProfileBlock).also {
            (it.getChildAt(0) as? MenuStudentProfileView).also { v ->
                v?.renderProfileImage(url, gender)
            }
        }
    }

    /**
     * Only reaches a student view added by `renderStudentProfile`, and otherwise does nothing.
     */
    fun updateStudent(student: Student) {
        findViewById<FrameLayout>(R.id.flProfileBlock).also {
            (it.getChildAt(0) as? MenuStudentProfileView).also { v ->
                v?.updateStudent(student)
            }
        }
    }

    /**
     * Has an effect only when the block holds an instructor view.
     */
    fun renderInstructorProfileImage(url: String, gender: Long) {
        findViewById<FrameLayout>(R.id.flProfileBlock).also {
            (it.getChildAt(0) as? MenuInstructorProfileView).also { v ->
                v?.renderProfileImage(url, gender)
            }
        }
    }

    /**
     * Does nothing unless `renderInstructorProfile` added the current child.
     */
    fun updateInstructor(instructor: Instructor) {
        findViewById<FrameLayout>(R.id.flProfileBlock).also {
            (it.getChildAt(0) as? MenuInstructorProfileView).also { v ->
                v?.updateInstructor(instructor)
            }
        }
    }

}
