/*
 * Fills a student profile header with a portrait chosen from the image URL and gender, the student
 * code and the upper-cased full name. Each constructor inflates the layout so that init can look
 * the views up by id after construction.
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
import whiz.u.library.widget.general.USparkTextView

class StudentProfileHeaderView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_student_profile_header, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_student_profile_header, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(R.layout.view_student_profile_header, this)
    }

    fun init(student: Student) {
        val ivStudentProfile = findViewById<ImageView>(R.id.ivAdviseeProfile)

        // The gender is mapped through getGender before it reaches the portrait loader.
        ivStudentProfile.showProfilePortrait(
            url = student.profileImageUrl,
            gender = student.gender.getGender()
        )

        findViewById<USparkTextView>(R.id.tvAdviseeCode).apply {
            text = student.code
        }

        findViewById<USparkTextView>(R.id.tvAdviseeName).apply {
            // init throws if fullName is null.
            text = student.fullName!!.toUpperCase()
        }
    }

}
