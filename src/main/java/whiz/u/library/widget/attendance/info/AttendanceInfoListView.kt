/*
 * Holds the vertical list of member summary rows and the members it shows. init installs a linear
 * layout manager and an AttendanceInfoAdapter over the members field. renderData clears and
 * refills that same list and triggers a full redraw. If renderData comes first, the members wait
 * in the list and show once init attaches the adapter.
 */
package whiz.u.library.widget.attendance.info

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.data.entity.AttendanceClassMember
import whiz.u.library.extension.inflate

class AttendanceInfoListView : ConstraintLayout
{
    // Never reassigned, because the adapter holds this exact list; swapping in a new list would
    // leave the adapter drawing stale data.
    private val members = ArrayList<AttendanceClassMember>()

    constructor(context: Context) : super(context)
    {
        inflate(R.layout.view_attendance_info_list)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    {
        inflate(R.layout.view_attendance_info_list)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    {
        inflate(R.layout.view_attendance_info_list)
    }

    fun init(onMemberClicked: (AttendanceClassMember) -> Unit)
    {
        val layoutManager = LinearLayoutManager(context)

        findViewById<RecyclerView>(R.id.rvAttendanceInfo).apply {
            this.layoutManager = layoutManager
            // Calling init again builds a fresh adapter over the same list, which replaces the old
            // adapter and its click callback.
            this.adapter = AttendanceInfoAdapter(this.context, members, onMemberClicked)
        }
    }

    fun renderData(members: List<AttendanceClassMember>)
    {
        this.members.clear()
        this.members.addAll(members)

        // Every row is redrawn because the whole list may differ; before init the adapter is null
        // and nothing is redrawn.
        findViewById<RecyclerView>(R.id.rvAttendanceInfo).adapter?.notifyDataSetChanged()
    }
}
