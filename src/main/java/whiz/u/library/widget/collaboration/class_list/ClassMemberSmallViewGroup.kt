/*
 * Shows up to six small member views in fixed slots. init makes the group visible and stores the
 * students, the total count and the colour. It then hides all six slots and shows one per student
 * in order, passing each slot its position and the total so the slot can adapt to where it sits.
 */
package whiz.u.library.widget.collaboration.class_list

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.view_class_small_member_group.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.ClassMember
import whiz.u.library.extension.gone
import whiz.u.library.extension.inflate
import whiz.u.library.extension.visible

class ClassMemberSmallViewGroup : LinearLayout{
    private lateinit var students: List<ClassMember>
    private var totalMember: Int = 0
    private var color: Int = Color.BLACK

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_class_small_member_group)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_class_small_member_group)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_class_small_member_group)
    }

    fun init(students: List<ClassMember>, totalMember: Int, backgroundColor: Int) {
        visibility = View.VISIBLE
        this.students = students
        this.totalMember = totalMember
        this.color = backgroundColor
        renderClassMemberViewGroup()
    }

    private fun renderClassMemberViewGroup() {
        val views = listOf(
            vFirstMember, vSecondMember, vThirdMember, vFourthMember, vFifthMember, vSixthMember
        )
        // Hiding first clears slots left over from a longer earlier list. The student list must
        // have at most six entries, because each index picks a slot from this six-entry list.
        views.forEach { it.gone() }
        students.forEachIndexed { index, student ->
            renderClassMember(views[index], student, index)
        }
    }

    private fun renderClassMember(view: ClassSmallMemberView, student: ClassMember, position: Int) {
        view.init(student, position, totalMember)
        view.visible()
    }
}
