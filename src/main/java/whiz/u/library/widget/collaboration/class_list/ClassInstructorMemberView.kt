/*
 * Shows up to two member avatars in two bordered card slots, each coloured from the member's
 * colour code. init stores the list and the total count, then renders. Both slots are made
 * invisible first so stale avatars do not remain, and only list indexes 0, 1 and 2 are drawn. When
 * a third entry exists, the second slot is redrawn as a count badge instead of that member's
 * avatar.
 */
package whiz.u.library.widget.collaboration.class_list

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.view_class_instructor_member.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.ClassMember
import whiz.u.library.extension.inflate
import whiz.u.library.extension.invisible
import whiz.u.library.extension.showClassMemberProfileCircle
import whiz.u.library.extension.toColor
import whiz.u.library.extension.visible

class ClassInstructorMemberView : LinearLayout {
    /**
     * Assigned only in init; rendering before init would fail because the property is lateinit.
     */
    private lateinit var members: List<ClassMember>
    private var totalMember: Int = 0
    /**
     * Number of avatar slots, and also the list index that turns the second slot into the count
     * badge.
     */
    private val visibleInstructorCount = 2

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_class_instructor_member)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_class_instructor_member)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_class_instructor_member)
    }

    fun init(members: List<ClassMember>, totalMember: Int) {
        this.members = members
        this.totalMember = totalMember
        renderClassMemberView()
    }

    private fun renderClassMemberView() {
        val views = listOf(cvBorderFirstMember, cvBorderSecondMember)
        // Invisible keeps the slots' space in the layout, unlike gone.
        views.forEach { it.invisible() }
        members.forEachIndexed { index, student ->
            when (index) {
                0 -> {
                    cvBorderFirstMember.visible()
                    // A member without a colour code falls back to black.
                    cvFirstMember.setCardBackgroundColor(student.colorCode?.toColor() ?: Color.BLACK)
                    ivFirstMember.showClassMemberProfileCircle(student.profileImageUrl, student)
                }
                1 -> {
                    cvBorderSecondMember.visible()
                    cvSecondMember.setCardBackgroundColor(student.colorCode?.toColor() ?: Color.BLACK)
                    ivSecondMember.showClassMemberProfileCircle(student.profileImageUrl, student)
                }
                // The second slot is reused to show how many members are not displayed
                visibleInstructorCount -> {
                    // This branch runs after index 1 has already filled the second slot, and
                    // overwrites it. With totalMember 5, remaining is 5 - (2 - 1) = 4: everyone
                    // except the single avatar still shown in the first slot.
                    val remaining = totalMember - (visibleInstructorCount - 1)
                    cvBorderSecondMember.visible()
                    cvSecondMember.setCardBackgroundColor(ContextCompat.getColor(context, R.color.classListRemainingBackgroundColor))
                    ivSecondMember.showClassMemberProfileCircle(remaining.toString(), student, Color.DKGRAY)
                }
            }
        }
    }
}
