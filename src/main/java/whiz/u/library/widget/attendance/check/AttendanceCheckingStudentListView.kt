/*
 * Hosts the three-column grid of student tiles for attendance checking and keeps the members it
 * shows. init sets the grid, a divider and an adapter built over allMembers.
 * renderAttendanceMembers replaces the whole list and redraws it. changeAttendanceStatus edits one
 * member in place and refreshes only that cell. Both update methods skip the redraw when init has
 * not yet set an adapter.
 */
package whiz.u.library.widget.attendance.check

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.data.entity.AttendanceClassMember
import whiz.u.library.extension.inflate

class AttendanceCheckingStudentListView : ConstraintLayout
{
    // One instance for the view's whole life, cleared and refilled rather than reassigned, so the
    // list passed to the adapter in init stays the one being edited.
    private val allMembers = ArrayList<AttendanceClassMember>()

    constructor(context: Context) : super(context)
    {
        inflate(R.layout.view_attendance_checking_student_list)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    {
        inflate(R.layout.view_attendance_checking_student_list)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    {
        inflate(R.layout.view_attendance_checking_student_list)
    }

    fun init(onMemberClicked: (member: AttendanceClassMember) -> Unit)
    {
        val numberOfColumn = 3
        val layoutManager = GridLayoutManager(context, numberOfColumn)

        findViewById<RecyclerView>(R.id.rvStudent).apply {
            this.layoutManager = layoutManager

            // The count check stops repeated init calls from stacking a second divider on the same
            // RecyclerView; the !! below throws if the divider drawable resolves to null.
            if (this.itemDecorationCount == 0)
                addItemDecoration(DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL).apply {
                    this.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_attendance_checking_student)!!)
                })

            this.adapter = AttendanceCheckingStudentAdapter(this.context, allMembers, onMemberClicked)
        }
    }

    fun renderAttendanceMembers(members: List<AttendanceClassMember>)
    {
        allMembers.clear()
        allMembers.addAll(members)

        findViewById<RecyclerView>(R.id.rvStudent).adapter?.notifyDataSetChanged()
    }

    fun changeAttendanceStatus(memberId: Long,
                               status: String)
    {
        val memberIndex = allMembers.indexOfFirst {
            it.id == memberId
        }

        // indexOfFirst returns -1 when no member has this id, so unknown ids are ignored; with
        // duplicate ids only the first match changes.
        if (memberIndex > -1)
        {
            allMembers[memberIndex].status = status
            findViewById<RecyclerView>(R.id.rvStudent).adapter?.notifyItemChanged(memberIndex)
        }
    }
}
