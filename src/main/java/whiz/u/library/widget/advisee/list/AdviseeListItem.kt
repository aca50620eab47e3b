/*
 * Renders one advisee row: each constructor inflates the row layout into this ConstraintLayout,
 * and init then fills the portrait, code, upper-cased name, GPA, credit and faculty views from a
 * Student and wires two click callbacks. init must run after construction because it finds every
 * child by id in the inflated layout. Both listeners capture the passed Student, so calling init
 * again on a reused row rebinds them to the new advisee.
 */
package whiz.u.library.widget.advisee.list

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.data.entity.Student
import whiz.u.library.data.enumeration.getGender
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showProfilePortrait
import whiz.u.library.extension.thousands
import whiz.u.library.widget.advisee.FacultyView
import whiz.u.library.widget.general.USparkTextView
import java.util.Locale

class AdviseeListItem : ConstraintLayout {
    constructor (context: Context) : super (context) {
        inflate (R.layout.view_advisee_list_item)
    }
    constructor (context: Context, attrs: AttributeSet?) : super (context, attrs) {
        inflate (R.layout.view_advisee_list_item)
    }
    constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super (context, attrs, defStyleAttr) {
        inflate (R.layout.view_advisee_list_item)
    }

    /**
     * Binds the row to advisee; onImageClicked gets the portrait view and the student, while
     * onItemClicked fires for taps on the llParent container.
     */
    fun init (advisee: Student,
              onItemClicked: (Student) -> Unit,
              onImageClicked: (ImageView, Student) -> Unit) {
        val ivProfile = findViewById<ImageView>(R.id.ivProfile)
        ivProfile.showProfilePortrait (advisee.profileImageUrl,
            advisee.gender.getGender ())
        ivProfile.setOnClickListener {
            // Searching from the portrait itself returns that same view because its own id
            // matches, so the callback receives the tapped ImageView.
            val ivProfile = ivProfile.findViewById<ImageView>(R.id.ivProfile)
            onImageClicked (ivProfile, advisee)
        }

        val tvStudentCode = findViewById<USparkTextView>(R.id.tvStudentCode)
        tvStudentCode.text = advisee.code

        val tvStudentName = findViewById<USparkTextView>(R.id.tvStudentName)
        tvStudentName.text = advisee.fullName.uppercase (Locale.getDefault ())

        val tvGpa = findViewById<USparkTextView>(R.id.tvGpa)
        tvGpa.text = advisee.gpa.thousands (2)

        val tvCredit = findViewById<USparkTextView>(R.id.tvCredit)
        tvCredit.text = advisee.credit.toString ()

        val vFaculty = findViewById<FacultyView>(R.id.vFaculty)
        vFaculty.init (advisee.facultyLogoUrl, advisee.faculty, advisee.department)

        val llParent: LinearLayout = findViewById(R.id.llParent)
        llParent.setOnClickListener {
            onItemClicked (advisee)
        }
    }
}
