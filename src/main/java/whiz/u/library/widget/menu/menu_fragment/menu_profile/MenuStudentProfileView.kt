/*
 * Assembles the student menu header: a profile photo, a name block built as a separate
 * MenuStudentInformationWithVirtualCardView and placed in the clProfileName frame, faculty and
 * department, student code, GPA and credits. init must come first, since it creates the name block
 * that setVirtualCardVisibility later reaches as the frame's first child. updateStudent refreshes
 * only the photo, faculty section and figures, leaving the name block and click handlers
 * untouched. renderProfileImage replaces just the photo.
 */
package whiz.u.library.widget.menu.menu_fragment.menu_profile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale
import whiz.u.library.R
import whiz.u.library.data.entity.Student
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showFaculty
import whiz.u.library.extension.showUserProfileCircle
import whiz.u.library.extension.thousands
import whiz.u.library.extension.updateProfile
import whiz.u.library.widget.general.USparkTextView

class MenuStudentProfileView : ConstraintLayout {

    constructor(
        context: Context
    ) : super(context) {
        inflate(R.layout.view_student_menu_profile)
    }

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        inflate(R.layout.view_student_menu_profile)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_student_menu_profile)
    }

    fun init(
        student: Student,
        isVirtualCardVisible: Boolean,
        onStudentImageClicked: (ImageView) -> Unit,
        onVirtualCardClicked: () -> Unit,
        onProfileClicked: () -> Unit
    ) {
        renderNameBlock(student, onVirtualCardClicked, onProfileClicked)
        initStudentView(student)

        // The callback is handed the profile image view, looked up again at click time.
        findViewById<CircleImageView>(R.id.ivProfile).setOnClickListener {
            onStudentImageClicked(findViewById<CircleImageView>(R.id.ivProfile))
        }
        if (isVirtualCardVisible) {
            setVirtualCardVisibility(true)
        } else {
            setVirtualCardVisibility(false)
        }
    }

    fun updateStudent(student: Student) {
        initStudentView(student)
    }

    private fun initStudentView(student: Student) {
        findViewById<CircleImageView>(R.id.ivProfile).showUserProfileCircle()
        // Inside apply the lookups run on vFaculty's own findViewById, so ivFaculty, tvDepartment
        // and tvFaculty are searched only within that subtree.
        findViewById<View>(R.id.vFaculty).apply {
            findViewById<ImageView>(R.id.ivFaculty).showFaculty(student.facultyLogoUrl)
            // department may be null or blank; the next line hides the field in that case.
            findViewById<USparkTextView>(R.id.tvDepartment).text = student.department?.uppercase(Locale.getDefault())
            findViewById<USparkTextView>(R.id.tvDepartment).isVisible = !student.department.isNullOrBlank()
            // faculty must be non-null, or the !! throws NullPointerException.
            findViewById<USparkTextView>(R.id.tvFaculty).text = student.faculty!!.uppercase(Locale.getDefault())
        }
        findViewById<USparkTextView>(R.id.tvStudentCode).text = student.code
        findViewById<USparkTextView>(R.id.tvGPA).text = student.gpa.thousands(2)
        findViewById<USparkTextView>(R.id.tvCredit).text = student.credit.toString()
    }

    /**
     * Creates a new name block with this view's context, fills it, and appends it to the frame;
     * the expression body returns that child, and each call adds one more child.
     */
    private fun renderNameBlock(
        student: Student,
        onVirtualCardClicked: () -> Unit,
        onProfileClicked: () -> Unit
    ) = MenuStudentInformationWithVirtualCardView(context).apply {
        init(student, onVirtualCardClicked, onProfileClicked)
    }.also { findViewById<FrameLayout>(R.id.clProfileName).addView(it) }

    /**
     * Only the child at index 0 is reached; with no child yet, or a child of another type, the
     * safe cast yields null and nothing happens.
     */
    fun setVirtualCardVisibility(isVisible: Boolean) {
        (findViewById<FrameLayout>(R.id.clProfileName).getChildAt(0) as? MenuStudentInformationWithVirtualCardView)?.setVirtualCardVisibility(
            isVisible
        )
    }

    fun renderProfileImage(url: String, gender: Long) {
        findViewById<CircleImageView>(R.id.ivProfile).updateProfile(url, gender)
    }
}
