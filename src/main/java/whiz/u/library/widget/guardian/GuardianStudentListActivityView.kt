/*
 * Shows a guardian's students in a RecyclerView below a date header, with swipe-to-refresh and
 * add-student actions handed to callbacks. init wires the background, adapter and listeners, fills
 * the header, then renders the list. renderStudent can later be called alone with fresh data. The
 * adapter holds the same studentList instance, so renderStudent refills that list in place and
 * notifies instead of creating a new adapter. The host turns the refresh spinner on and off
 * through setSwipeRefreshLayoutLoading.
 */
package whiz.u.library.widget.guardian

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.util.Date
import java.util.Locale
import whiz.u.library.R
import whiz.u.library.data.entity.Guardian
import whiz.u.library.data.entity.Student
import whiz.u.library.data.enumeration.StudentPairingStatus
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showBlurImage
import whiz.u.library.extension.toDP
import whiz.u.library.widget.general.MainDateHeaderView
import whiz.u.library.widget.general.USparkTextView
import whiz.u.library.widget.guardian.student.GuardianStudentListAdapter

class GuardianStudentListActivityView : ConstraintLayout {

    /**
     * Shared by reference with the adapter built in init. It must be changed in place, never
     * swapped for another list.
     */
    private val studentList = arrayListOf<Student>()

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_guardian_student_list_activity)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_guardian_student_list_activity)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_guardian_student_list_activity)
    }

    fun init(guardian: Guardian, universityLogo: Int, onStudentClicked: (student: Student) -> Unit, onRefreshSwiped: () -> Unit, onAddStudentClicked: () -> Unit) {
        // Setup background
        with(findViewById<ImageView>(R.id.ivBackground)) {
            showBlurImage(R.drawable.bg_today, 25)
        }

        // Setup student list
        with(findViewById<RecyclerView>(R.id.rvStudent)) {
            layoutManager = LinearLayoutManager(context)
            // The adapter gets the current studentList, which is still empty here. renderStudent
            // at the end of init fills it.
            adapter = GuardianStudentListAdapter(context, studentList, onStudentClicked)
        }

        // Setup swipe refresh layout
        findViewById<SwipeRefreshLayout>(R.id.srlStudent).setOnRefreshListener { onRefreshSwiped() }

        // Setup add student button
        findViewById<USparkTextView>(R.id.tvAddStudent).setOnClickListener { onAddStudentClicked() }

        // Setup addStudent button
        with(findViewById<CardView>(R.id.cvAddStudent)) {
            visibility = View.VISIBLE
            setOnClickListener {
                onAddStudentClicked()
            }
        }

        // The header subtitle is set here and again by renderStudent, both times from the full
        // guardian.students size.
        setMainDateHeader(guardian.today, guardian.students.size, universityLogo)

        // Render student
        renderStudent(guardian)
    }

    /**
     * Students whose status is neither PAIRED nor PENDING are left out of the list but still
     * counted in the subtitle. Example: 4 students, 2 paired, 1 pending and 1 other show 3 rows
     * with a count of 4. Rows run paired first, then pending.
     */
    fun renderStudent(guardian: Guardian) {
        // Paired students are listed first, followed by pending ones
        val paired =
            guardian.students.filter { it.guardianStatus == StudentPairingStatus.PAIRED.status }
        val pending =
            guardian.students.filter { it.guardianStatus == StudentPairingStatus.PENDING.status }

        studentList.clear()
        studentList.addAll(paired)
        studentList.addAll(pending)
        updateStudentCount(guardian.students.size)

        // Before init no adapter is set, so this notify does nothing. The list contents still show
        // once init attaches the adapter.
        findViewById<RecyclerView>(R.id.rvStudent).adapter?.notifyDataSetChanged()
    }

    fun setSwipeRefreshLayoutLoading(isLoading: Boolean?) {
        // A null value stops the spinner, just like false.
        findViewById<SwipeRefreshLayout>(R.id.srlStudent).isRefreshing = isLoading == true
    }

    private fun setMainDateHeader(today: Date, studentAmount: Int, universityLogo: Int) {
        with(findViewById<MainDateHeaderView>(R.id.vDateHeader)) {
            init(today, universityLogo)
            updateStudentCount(studentAmount)
            setImagePadding(2.toDP(context))
        }
    }

    private fun updateStudentCount(studentAmount: Int) {
        // A count of 0 (or less) shows the plain student_list title instead of the plural form.
        // Both texts are uppercased using the default locale.
        val subTitle = if (studentAmount >= 1) {
            resources
                .getQuantityString(
                    R.plurals.student_list_amount,
                    studentAmount,
                    studentAmount
                )
                .uppercase(Locale.getDefault())
        } else {
            resources.getString(R.string.student_list).uppercase(Locale.getDefault())
        }
        findViewById<MainDateHeaderView>(R.id.vDateHeader).setSubTitle(subTitle)
    }
}
