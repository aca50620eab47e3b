/*
 * Renders one member row from an adapter item: an avatar, a display name, and either a code with a
 * faculty detail line or the faculty name alone. init uses the instructor profile when present and
 * the student profile otherwise; if both are null, nothing is touched and a reused view keeps its
 * previous content. The name format depends on three things: whether the row is an instructor, the
 * project type, and whether the current user is a student.
 */
package whiz.u.library.widget.class_member

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.enumeration.ProjectType
import whiz.u.library.extension.getFirstConsonant
import whiz.u.library.extension.inflate
import whiz.u.library.extension.isDefaultValueContained
import whiz.u.library.extension.showClassMemberProfileCircle
import whiz.u.library.extension.toColor
import whiz.u.library.widget.general.USparkTextView

class ClassMemberView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_member)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_member)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_member)
    }
    fun init(item: ClassMemberAdapter.Item) {
        (item.instructor ?: item.student)?.let { customerProfile ->
            if (customerProfile.colorCode != null && customerProfile.colorCode!!.isNotBlank()) {
                // Applied only for a non-blank color code; otherwise the card keeps whatever
                // background it already had.
                findViewById<CardView>(R.id.cvImage).setCardBackgroundColor(customerProfile.colorCode!!.toColor())
            }
            findViewById<ImageView>(R.id.ivProfile).showClassMemberProfileCircle(customerProfile.profileImageUrl ,customerProfile)
            // A position prefix is shown only for instructors with a non-blank position, and never
            // in the AU_SPARK project. Any last name for which isDefaultValueContained is true is
            // replaced by an empty string in all three branches.
            findViewById<USparkTextView>(R.id.tvName).text = if (item.instructor != null && !customerProfile.position.isBlank() && USparkLibrary.projectType != ProjectType.AU_SPARK) {
                resources.getString(R.string.class_member_instructor_name_with_position, customerProfile.position, customerProfile.firstName, if (!customerProfile.lastName.isDefaultValueContained()) customerProfile.lastName else "")
            } else if (item.instructor != null) {
                resources.getString(R.string.class_member_name, customerProfile.firstName, if (!customerProfile.lastName.isDefaultValueContained()) customerProfile.lastName else "")
            } else {
                // Student rows seen by a student show the last name shortened to getFirstConsonant
                // plus "."; non-students see the full last name.
                resources.getString(R.string.class_member_name, customerProfile.firstName, if (!customerProfile.lastName.isDefaultValueContained()) { if(!USparkLibrary.isStudent) customerProfile.lastName else customerProfile.lastName.getFirstConsonant() + "." } else "")
            }

            // The code line appears only to non-students, only for student rows, and only for a
            // non-empty code; the detail text then uses the class_member_detail format around the
            // faculty name.
            if (!USparkLibrary.isStudent && item.instructor == null && customerProfile.code.isNotEmpty()) {
                findViewById<USparkTextView>(R.id.tvCode).text = customerProfile.code
                findViewById<USparkTextView>(R.id.tvDetail).text = resources.getString(R.string.class_member_detail, customerProfile.facultyName)
                findViewById<USparkTextView>(R.id.tvCode).visibility = View.VISIBLE
            } else {
                findViewById<USparkTextView>(R.id.tvDetail).text = customerProfile.facultyName
                findViewById<USparkTextView>(R.id.tvCode).visibility = View.GONE
            }
        }
    }
    /**
     * Replaces the background of the inner clStudent layout, not of this view itself.
     */
    fun setDarkModeBackground(darkModeBackground: Drawable) {
        findViewById<ConstraintLayout>(R.id.clStudent).background = darkModeBackground
    }
}
