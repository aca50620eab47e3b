/*
 * Shows one student's card: photo, faculty logo, names, code, faculty, department, GPA and
 * credits, each found by view id in a layout inflated at construction. init fills every field from
 * a Student and chooses one of two states. When paired, GPA and credits show, the pending remark
 * hides, and a tap reports the student. Otherwise placeholders fill GPA and credits, the remark
 * shows, the arrow hides, and taps do nothing. The single-field setters and styling methods work
 * on the same views and can be called with or without init.
 */
package whiz.u.library.widget.guardian.student

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import whiz.u.library.R
import whiz.u.library.USparkUI
import whiz.u.library.data.entity.Student
import whiz.u.library.data.enumeration.StudentPairingStatus
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.showFaculty
import whiz.u.library.extension.showProfileCircle
import whiz.u.library.widget.general.USparkTextView

class GuardianStudentProfileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        // This must run before any other method, since each one looks up child views that only
        // exist once this layout is inflated.
        inflate(R.layout.view_guardian_student_profile)
    }

    /**
     * When a card is reused, each branch sets the GPA, credits, remark visibility and click
     * listener again, so no values are left over from the student bound before.
     */
    fun init(student: Student, onStudentClicked: (Student) -> Unit) {
        findViewById<ImageView>(R.id.ivProfile).show(student.cardImageUrl)
        findViewById<ImageView>(R.id.ivFacultyLogo).show(student.facultyLogoUrl)
        findViewById<USparkTextView>(R.id.tvFirstName).text = student.firstName
        findViewById<USparkTextView>(R.id.tvLastName).text = student.lastName
        findViewById<USparkTextView>(R.id.tvCode).text = student.code
        findViewById<USparkTextView>(R.id.tvFaculty).text = student.faculty
        findViewById<USparkTextView>(R.id.tvDepartment).text = student.department
        // Only an exact match with the status value of PAIRED counts as paired; every other
        // guardianStatus value goes to the pending branch.
        if(student.guardianStatus == StudentPairingStatus.PAIRED.status) {
            findViewById<USparkTextView>(R.id.tvGPA).text = student.gpa.toString()
            findViewById<USparkTextView>(R.id.tvCredits).text = student.credit.toString()
            findViewById<USparkTextView>(R.id.tvPendingRemark).visibility = View.GONE
            setOnClickListener { onStudentClicked(student) }
        }else {
            // The arrow is hidden only here, and no method in this class shows it again.
            hideArrow()
            findViewById<USparkTextView>(R.id.tvPendingRemark).visibility = View.VISIBLE
            findViewById<USparkTextView>(R.id.tvGPA).text = USparkUI.defaultEmptyValueEn
            findViewById<USparkTextView>(R.id.tvCredits).text = USparkUI.defaultEmptyValueEn
            // Pending students are not clickable
            setOnClickListener {  }
        }
    }

    /**
     * Unlike init, which loads the image with show, this uses showProfileCircle and also passes
     * the gender.
     */
    fun setProfileImage(profileImageUrl: String, gender: String) {
        findViewById<ImageView>(R.id.ivProfile).showProfileCircle(profileImageUrl, gender)
    }

    fun setFacultyLogo(facultyLogoUrl: String) {
        findViewById<ImageView>(R.id.ivFacultyLogo).showFaculty(facultyLogoUrl)
    }

    fun setFirstName(firstName: String) {
        findViewById<USparkTextView>(R.id.tvFirstName).text = firstName
    }

    fun setLastName(lastName: String) {
        findViewById<USparkTextView>(R.id.tvLastName).text = lastName
    }

    fun setStudentId(code: String) {
        findViewById<USparkTextView>(R.id.tvCode).text = code
    }

    fun setGPA(gpa: String) {
        findViewById<USparkTextView>(R.id.tvGPA).text = gpa
    }

    fun setCredits(credits: String) {
        findViewById<USparkTextView>(R.id.tvCredits).text = credits
    }

    fun setFaculty(faculty: String) {
        findViewById<USparkTextView>(R.id.tvFaculty).text = faculty
    }

    fun setDepartment(department: String) {
        findViewById<USparkTextView>(R.id.tvDepartment).text = department
    }

    fun hideArrow() {
        findViewById<ImageView>(R.id.ivArrow).visibility = View.GONE
    }

    fun greyBackgroundColor() {
        // The colour is read from the resource through the view's context, so it follows that
        // context's resources.
        findViewById<CardView>(R.id.cvParent).setCardBackgroundColor(ContextCompat.getColor(context, R.color.viewBaseSecondary))
    }

    fun setCardElevation(elevation: Float) {
        // CardView elevation is in pixels, so callers working in dp must convert before calling.
        findViewById<CardView>(R.id.cvParent).apply {
            cardElevation = elevation
        }
    }
}
