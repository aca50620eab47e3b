/*
 * Binds a ClassGroup into a class-list card: course texts, a tint parsed from the group's color
 * code, a shared-section icon, a new-post badge, the first instructor's profile circle with a
 * count of the others, and the student total. The badge, share icon and instructor views are given
 * an explicit visibility in both branches, so rebinding a reused view clears what the previous
 * group set. Tapping the card passes the bound ClassGroup to the caller's callback.
 */
package whiz.u.library.widget.collaboration.class_shared_section

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.view_class_with_shared_section.view.*
import org.jetbrains.anko.withAlpha
import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ClassGroup
import whiz.u.library.data.enumeration.ProjectType
import whiz.u.library.extension.getCourseCodeTextPrefix
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.showClassMemberProfileCircle
import whiz.u.library.extension.toColor

class ClassWithSharedSectionView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_class_with_shared_section)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_class_with_shared_section)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_class_with_shared_section)
    }

    fun init(classGroup: ClassGroup, onClassGroupClicked: (ClassGroup) -> Unit) {
        val courseName = classGroup.courseName

        // Color.parseColor throws IllegalArgumentException for a code it cannot parse, so
        // colorCode must be a valid color string such as #RRGGBB.
        val colorInt = Color.parseColor(classGroup.colorCode)
        cvVerticalBar.setCardBackgroundColor(classGroup.colorCode.toColor())

        tvCourseCode.text = classGroup.courseCode
        tvCourseName.text = courseName
        tvSection.text =
            resources.getString(R.string.class_list_section_number, classGroup.sectionNumber)
        tvIcon.text = classGroup.courseCode.getCourseCodeTextPrefix()

        ivShare.show(R.drawable.ic_attachments)
        if (classGroup.isSharedSection) {
            ivShare.visibility = View.VISIBLE
            ivShare.setColorFilter(colorInt)
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            ivShare.visibility = View.INVISIBLE
        }

        if (USparkLibrary.projectType == ProjectType.TU_GREATS) {
            tvCourseName.setLineSpacing(0.0f, 0.7f)
        }

        val newPostCount = classGroup.newPostCount
        // A count of 0 hides the badge; any other value is shown as its decimal text.
        if (newPostCount == 0) {
            cvNotificationCount.visibility = View.GONE
        } else {
            cvNotificationCount.visibility = View.VISIBLE
            tvNotificationCount.text = newPostCount.toString()
        }

        if (classGroup.instructors.isNotEmpty()) {
            classGroup.instructors.firstOrNull()?.let {
                rlProfile.visibility = View.VISIBLE
                // The first instructor's colorCode sets the circle color, and uPrimary is used
                // when that code is null.
                ivInstructor.showClassMemberProfileCircle(it.profileImageUrl, it, -1, it.colorCode?.toColor()
                    ?: ContextCompat.getColor(context, R.color.uPrimary))
            }

            if (classGroup.instructors.size > 1) {
                cvOtherMember.visibility = View.VISIBLE
                // The badge counts instructors beyond the one in the circle, so three instructors
                // show 2.
                val count = classGroup.instructors.size - 1
                tvOtherMemberCount.text =
                    resources.getString(R.string.class_list_other_instructor_count, count)
            } else {
                cvOtherMember.visibility = View.GONE
            }
        } else {
            rlProfile.visibility = View.GONE
            cvOtherMember.visibility = View.GONE
        }

        // The member-count card uses the group color at alpha 38 of 255, about 15% opacity, behind
        // the icon and number drawn in the full color.
        cvMemberCount.setCardBackgroundColor(colorInt.withAlpha(38))
        ivMember.show(R.drawable.ic_user)
        ivMember.setColorFilter(colorInt)
        tvMemberCount.text = classGroup.totalStudents.toString()
        tvMemberCount.setTextColor(colorInt)


        // Each init replaces the listener, so a reused view reports only the group it was last
        // bound to.
        setOnClickListener {
            onClassGroupClicked(classGroup)
        }
    }
}
