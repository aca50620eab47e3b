/*
 * Takes attendance for one course section. Each constructor inflates the same layout, and init
 * wires the cancel and save callbacks and tints the save button and ultrasonic controls with the
 * section color. renderAttendanceMembers replaces the held member list with the response's
 * students, passes that list to the student list view and refreshes the present, late and absent
 * counts. checkAttendanceMemberStatus then edits one member in place, tells the student list view
 * and recounts. Save hands the live member list to the caller, so it carries every status change
 * made since the last render.
 */
package whiz.u.library.widget.attendance.check

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.isGone
import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.AttendanceClassMember
import whiz.u.library.data.entity.AttendanceClassMemberResponse
import whiz.u.library.data.enumeration.AttendanceStatus
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toDP
import whiz.u.library.widget.general.USparkTextView

class AttendanceCheckingActivityView: ConstraintLayout {

    /**
     * A null context throws at the !! before inflation, in all three constructors.
     */
    constructor(context: Context?) : super(context!!) {
        inflate(R.layout.view_attendance_checking_activity)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        inflate(R.layout.view_attendance_checking_activity)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        inflate(R.layout.view_attendance_checking_activity)
    }

    /**
     * Shared by rendering, status updates, lookups and save. It is cleared and refilled on each
     * render, and the save callback receives this list itself.
     */
    private val members: MutableList<AttendanceClassMember> = mutableListOf()

    fun init(courseCode: String, section: String, color: Int, onCancelClicked: () -> Unit, saveAttendance: (MutableList<AttendanceClassMember>) -> Unit) {
        findViewById<USparkTextView>(R.id.tvCancel).setOnClickListener {
            onCancelClicked.invoke()
        }
        findViewById<USparkTextView>(R.id.tvSave).apply {
            setTextColor(color)
            setOnClickListener {
                saveAttendance.invoke(this@AttendanceCheckingActivityView.members)
            }
        }
        findViewById<USparkTextView>(R.id.tvTitle).apply {
            text = "$courseCode ($section)"
        }
        // Dark mode uses a fixed theme color for the ultrasonic card. Light mode gives it a
        // rounded 8dp background in the section color at alpha 30 of 255.
        if (USparkLibrary.isDarkModeEnabled) {
            findViewById<CardView>(R.id.cvUltrasonic).run {
                setCardBackgroundColor(ContextCompat.getColor(this@AttendanceCheckingActivityView.context, R.color.viewBaseSecondary))
            }
        } else {
            val transparentColor = ColorUtils.setAlphaComponent(color, 30)
            val shape = GradientDrawable()
                .apply {
                    this.shape = GradientDrawable.RECTANGLE
                    this.setColor(transparentColor)
                    this.cornerRadius = 8f.toDP(context!!)
                }
            findViewById<CardView>(R.id.cvUltrasonic).run {
                background = shape
            }
        }
        findViewById<USparkTextView>(R.id.tvUltrasonic).apply {
            setTextColor(color)
        }
        findViewById<ImageView>(R.id.ivUltrasonic).apply {
            setColorFilter(color)
        }
    }

    private fun renderSummaryInformation() {
        val present = members.count { it.status == AttendanceStatus.PRESENT.status }
        val late = members.count { it.status == AttendanceStatus.LATE.status }
        // A null or blank status counts as absent, so unmarked members land here. For example, 5
        // members with 2 present, 1 late and 2 unset show 2, 1 and 2.
        val absent = members.count { it.status.isNullOrBlank() || it.status == AttendanceStatus.ABSENT.status }
        findViewById<USparkTextView>(R.id.tvPresent).apply {
            text = present.toString()
        }
        findViewById<USparkTextView>(R.id.tvLate).apply {
            text = late.toString()
        }
        findViewById<USparkTextView>(R.id.tvAbsent).apply {
            text = absent.toString()
        }
    }

    fun setTitle(title: String) {
        findViewById<USparkTextView>(R.id.tvName).apply {
            text = title
        }
    }

    /**
     * singleOrNull gives null for zero matches or duplicate ids. In either case the member list is
     * left unchanged, but the student list view is still updated and the counts are still
     * recomputed.
     */
    fun checkAttendanceMemberStatus(memberId: Long, status: String, method: String) {
        members.singleOrNull { it.id == memberId }?.run {
            this.status = status
            this.method = method
        }
        findViewById<AttendanceCheckingStudentListView>(R.id.vStudentList).changeAttendanceStatus(
            memberId = memberId,
            status = status
        )
        renderSummaryInformation()
    }

    fun setUltrasonicOnClicked(onUltrasonicClicked: () -> Unit) {
        findViewById<CardView>(R.id.cvUltrasonic).setOnClickListener {
            onUltrasonicClicked.invoke()
        }
    }

    /**
     * Greys the card, text and icon. It replaces any listener set by setUltrasonicOnClicked, so a
     * later call to that method would restore the normal click while leaving the grey colors.
     */
    fun setChirpErrorCondition(onErrorDialogShown: () -> Unit) {
        findViewById<CardView>(R.id.cvUltrasonic).apply {
            setCardBackgroundColor(ContextCompat.getColor(context, R.color.contrastThird))
            setOnClickListener {
                onErrorDialogShown.invoke()
            }
        }
        findViewById<USparkTextView>(R.id.tvUltrasonic).apply {
            setTextColor(ContextCompat.getColor(this@AttendanceCheckingActivityView.context, R.color.contrastSecondary))
        }
        findViewById<ImageView>(R.id.ivUltrasonic).apply {
            setColorFilter(ContextCompat.getColor(this@AttendanceCheckingActivityView.context, R.color.contrastSecondary))
        }
    }

    /**
     * Returns null both when no member has this id and when several do.
     */
    fun findMember(studentId: Long): AttendanceClassMember? {
        return members.singleOrNull { it.id == studentId }
    }

    fun initStudentList(onMemberClicked: (AttendanceClassMember) -> Unit) {
        findViewById<AttendanceCheckingStudentListView>(R.id.vStudentList).init(onMemberClicked)
    }

    fun renderAttendanceMembers(attendanceDate: String, memberResponses: AttendanceClassMemberResponse) {
        findViewById<USparkTextView>(R.id.tvDate).apply {
            text = attendanceDate
        }
        findViewById<USparkTextView>(R.id.tvDate).apply {
            // Hides the date when it is empty or only whitespace.
            isGone = attendanceDate.isBlank()
        }

        // Members rendering part
        members.run {
            // Clearing first drops earlier members and any statuses set on them, so the sorted
            // students from the response fully replace the list.
            clear()
            addAll(memberResponses.students.sortedBy { it.code })
        }
        findViewById<AttendanceCheckingStudentListView>(R.id.vStudentList).renderAttendanceMembers(members)
        renderSummaryInformation()
    }

}
