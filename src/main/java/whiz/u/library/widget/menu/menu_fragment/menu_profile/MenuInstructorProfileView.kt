/*
 * Shows an instructor's profile card: photo, a position or ID line that depends on the project
 * type, the upper-cased full name, and faculty and department passed into a FacultyView. A host
 * calls init once to fill the fields and attach the photo and virtual-card click callbacks. It may
 * later call updateInstructor to refresh only the displayed data, or renderProfileImage to swap
 * just the photo. All three constructors inflate the same layout, and every findViewById lookup
 * here expects that layout's children.
 */
package whiz.u.library.widget.menu.menu_fragment.menu_profile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale
import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.Instructor
import whiz.u.library.data.enumeration.ProjectType
import whiz.u.library.data.enumeration.getGender
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showProfileCircular
import whiz.u.library.extension.updateProfile
import whiz.u.library.utility.localize
import whiz.u.library.widget.advisee.FacultyView
import whiz.u.library.widget.general.USparkTextView

class MenuInstructorProfileView : ConstraintLayout {
    /**
     * The layout is inflated in each constructor because XML inflation goes through the
     * two-argument form and code through the one-argument form; every lookup below depends on it.
     */
    constructor(
        context: Context
    ) : super(context) {
        inflate(R.layout.view_instructor_profile)
    }

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        inflate(R.layout.view_instructor_profile)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_instructor_profile)
    }

    fun init(
        instructor: Instructor,
        isVirtualCardVisible: Boolean = false,
        onImageClicked: () -> Unit,
        onVirtualCardClicked: () -> Unit
    ) {
        initInstructorView(instructor)

        findViewById<CircleImageView>(R.id.ivProfile).setOnClickListener { onImageClicked() }

        // The card is only ever made visible here; when the flag is false its visibility stays as
        // the layout sets it and no click listener is attached.
        if (isVirtualCardVisible) {
            findViewById<LinearLayout>(R.id.llVirtualCard).apply {
                visibility = View.VISIBLE
                setOnClickListener { onVirtualCardClicked() }
            }
        }
    }

    fun updateInstructor(instructor: Instructor) {
        initInstructorView(instructor)
    }

    private fun initInstructorView(instructor: Instructor) {
        findViewById<CircleImageView>(R.id.ivProfile).showProfileCircular(instructor.profileImageUrl, instructor.gender.getGender())
        // Under AU_SPARK the line shows the instructor code through a string resource; in every
        // other project position must be non-null, or the !! throws NullPointerException.
        findViewById<USparkTextView>(R.id.tvPosition).text = if (USparkLibrary.projectType == ProjectType.AU_SPARK) resources.getString(R.string.instructor_profile_instructor_id, instructor.code) else instructor.position!!.uppercase(Locale.getDefault())
        findViewById<USparkTextView>(R.id.tvName).text = "${instructor.firstName} ${instructor.lastName}".uppercase(Locale.getDefault())
        // Both localize results must be non-null for the !! to pass, and the English name is
        // passed as both the first and the third argument.
        findViewById<FacultyView>(R.id.vFaculty).init(
            instructor.facultyImageUrl,
            localize(
                instructor.facultyNameEn,
                instructor.facultyNameTh,
                instructor.facultyNameEn
            )!!.uppercase(Locale.getDefault()),
            localize(
                instructor.departmentNameEn,
                instructor.departmentNameTh,
                instructor.departmentNameEn
            )!!.uppercase(Locale.getDefault())
        )
    }

    fun renderProfileImage(url: String, gender: Long) {
        findViewById<CircleImageView>(R.id.ivProfile).updateProfile(url, gender)
    }
}
