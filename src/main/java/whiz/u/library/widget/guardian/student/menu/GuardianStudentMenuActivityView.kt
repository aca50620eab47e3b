/*
 * A student summary screen for a guardian, built as a view: a profile card on top and a
 * swipe-to-refresh list of menu entries below. The host first calls initStudent and initMenu to
 * fill the card and attach callbacks and the adapter. On each load it calls refreshMenu with the
 * response and the rows, and toggles the spinner with setSwipeRefreshLayoutLoading. The getters
 * read semester ids, terms and years from the last stored response, falling back to 0 until one
 * has arrived.
 */
package whiz.u.library.widget.guardian.student.menu

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import whiz.u.library.R
import whiz.u.library.data.entity.MenuItem
import whiz.u.library.data.entity.MenuResponse
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toDP
import whiz.u.library.widget.guardian.student.GuardianStudentProfileView
import whiz.u.library.widget.menu.menu_fragment.MenuAdapter

class GuardianStudentMenuActivityView : ConstraintLayout {
    /**
     * The same list instance is handed to MenuAdapter in initMenu, so refreshMenu changes its
     * contents in place instead of assigning a new list.
     */
    private var menuItems: MutableList<MenuAdapter.Item> = mutableListOf()
    /**
     * Stays null until the first refreshMenu call, which is why every getter below falls back to
     * 0.
     */
    private var menuResponse: MenuResponse? = null

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_guardian_student_menu_activity)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_guardian_student_menu_activity)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_guardian_student_menu_activity)
    }

    fun initStudent(
        profileImageUrl: String,
        facultyLogoUrl: String,
        firstName: String,
        lastName: String,
        code: String,
        gpa: String,
        credits: String,
        faculty: String,
        department: String,
        gender: String
    ) {
        // Fills the card one field at a time, then hides its arrow, greys its background and sets
        // a 2 dp elevation converted to pixels for this context.
        val vStudentProfile = findViewById<GuardianStudentProfileView>(R.id.vStudentProfile)
        vStudentProfile.setProfileImage(profileImageUrl, gender)
        vStudentProfile.setFacultyLogo(facultyLogoUrl)
        vStudentProfile.setFirstName(firstName)
        vStudentProfile.setLastName(lastName)
        vStudentProfile.setStudentId(code)
        vStudentProfile.setGPA(gpa)
        vStudentProfile.setCredits(credits)
        vStudentProfile.setFaculty(faculty)
        vStudentProfile.setDepartment(department)
        vStudentProfile.hideArrow()
        vStudentProfile.greyBackgroundColor()
        vStudentProfile.setCardElevation(2f.toDP(vStudentProfile.context))
    }

    /**
     * Call once before data arrives; the swipe gesture only forwards to onRefreshSwiped, so the
     * caller must reload and later call refreshMenu and setSwipeRefreshLayoutLoading(false).
     */
    fun initMenu(
        onRefreshSwiped: () -> Unit,
        onEnableMenuClicked: (MenuItem) -> Unit,
        onDisableMenuClicked: (MenuItem) -> Unit
    ) {
        val srlMenu = findViewById<SwipeRefreshLayout>(R.id.srlMenu)
        srlMenu.setOnRefreshListener {
            onRefreshSwiped()
        }
        val rvMenu = findViewById<RecyclerView>(R.id.rvMenu)
        rvMenu.layoutManager = LinearLayoutManager(rvMenu.context)
        rvMenu.adapter = MenuAdapter(
            rvMenu.context,
            menuItems,
            onEnableMenuClicked,
            onDisableMenuClicked
        )
    }

    fun setSwipeRefreshLayoutLoading(isLoading: Boolean?) {
        // A null isLoading counts as not loading, so the spinner stops.
        findViewById<SwipeRefreshLayout>(R.id.srlMenu).isRefreshing = isLoading == true
    }

    /**
     * Keeps the response for the getters, replaces the rows in the shared list and redraws the
     * whole list; if initMenu has not set an adapter yet, the safe calls skip the redraw.
     */
    fun refreshMenu(menuResponse: MenuResponse, menuItem: List<MenuAdapter.Item>) {
        this.menuResponse = menuResponse
        this.menuItems.clear()
        this.menuItems.addAll(menuItem)
        findViewById<RecyclerView>(R.id.rvMenu)?.adapter?.notifyDataSetChanged()
    }

    /**
     * Each getter returns 0 when there is no response yet or when that semester is missing from
     * it.
     */
    fun getAdvisingSemesterAcademicTerm(): Int {
        return menuResponse?.advisingSemester?.term ?: 0
    }

    fun getAdvisingSemesterAcademicYear(): Int {
        return menuResponse?.advisingSemester?.academicYear ?: 0
    }

    fun getCurrentSemesterId(): Long {
        return menuResponse?.currentSemester?.id ?: 0
    }

    fun getCurrentSemesterAcademicTerm(): Int {
        return menuResponse?.currentSemester?.term ?: 0
    }

    fun getCurrentSemesterAcademicYear(): Int {
        return menuResponse?.currentSemester?.academicYear ?: 0
    }

    fun getRegistrationSemesterId(): Long {
        return menuResponse?.registrationSemester?.id ?: 0
    }

    fun getRegistrationAcademicTerm(): Int {
        return menuResponse?.registrationSemester?.term ?: 0
    }

    fun getRegistrationAcademicYear(): Int {
        return menuResponse?.registrationSemester?.academicYear ?: 0
    }

    /**
     * Index 0 is the current semester and index 1 the registration semester, matching the order of
     * getClassSearchSelectableSemester; before any response this gives [0, 0].
     */
    fun getClassSearchSelectableSemesterIds(): LongArray {
        return listOf(getCurrentSemesterId(), getRegistrationSemesterId()).toTypedArray()
            .toLongArray()
    }

    /**
     * Builds "term/year" labels, e.g. term 2 and year 5 give "2/5"; with no response both labels
     * are "0/0".
     */
    fun getClassSearchSelectableSemester(): Array<String> {
        val current = "${getCurrentSemesterAcademicTerm()}/${getCurrentSemesterAcademicYear()}"
        val registration =
            "${getRegistrationAcademicTerm()}/${getRegistrationAcademicYear()}"
        return listOf(current, registration).toTypedArray()
    }
}
