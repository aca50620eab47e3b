/*
 * Fills an advisee profile card from one Student: a portrait chosen from the image URL and gender,
 * the code, the upper-cased name, the GPA, the credit count and a nested FacultyView. Each
 * constructor inflates the layout so that init can find the children by id, so init must be called
 * after construction.
 */
package whiz.u.library.widget.advisee

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.data.entity.Student
import whiz.u.library.data.enumeration.getGender
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showProfilePortrait
import whiz.u.library.extension.thousands
import whiz.u.library.widget.general.USparkTextView

class AdviseeProfileView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_advisee_profile, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_advisee_profile, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(R.layout.view_advisee_profile, this)
    }

    fun init(student: Student) {
        val ivProfile = findViewById<ImageView>(R.id.ivProfile)
        ivProfile.showProfilePortrait(
            url = student.profileImageUrl,
            gender = student.gender.getGender()
        )
        findViewById<USparkTextView>(R.id.tvStudentCode).apply {
            text = student.code
        }

        findViewById<USparkTextView>(R.id.tvName).apply {
            // init throws if fullName is null, and the same !! rule holds for faculty and
            // department below.
            text = student.fullName!!.toUpperCase()
        }

        findViewById<USparkTextView>(R.id.tvGpa).apply {
            // The GPA text comes from the thousands extension with 2 as its argument.
            text = student.gpa.thousands(2)
        }

        findViewById<USparkTextView>(R.id.tvCredit).apply {
            text = student.credit.toString()
        }

        // Faculty and department are upper-cased here before FacultyView receives them, and
        // FacultyView hides the department line when it is blank.
        findViewById<FacultyView>(R.id.vFaculty).init(
            facultyLogoUrl = student.facultyLogoUrl,
            faculty = student.faculty!!.toUpperCase(),
            department = student.department!!.toUpperCase()
        )
    }

}
