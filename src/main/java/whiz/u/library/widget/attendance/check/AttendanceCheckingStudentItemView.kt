/*
 * Renders one student tile in the attendance-checking grid. Each constructor inflates the same
 * layout. init then fills that layout from an AttendanceClassMember. The member's status picks one
 * color, which paints the status card and, outside dark mode, a faint tinted row background. The
 * name, code and profile circle fill the rest, and a click hands the member back to the caller.
 * init can run again on a reused view, because it overwrites every field and the click listener
 * each time.
 */
package whiz.u.library.widget.attendance.check

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.AttendanceClassMember
import whiz.u.library.data.enumeration.AttendanceMethod
import whiz.u.library.data.enumeration.AttendanceStatus
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showAttendanceClassMemberProfileCircle
import whiz.u.library.extension.toDP
import whiz.u.library.utility.localize
import whiz.u.library.widget.general.USparkTextView

class AttendanceCheckingStudentItemView : ConstraintLayout
{
    constructor(context: Context) : super(context)
    {
        inflate(R.layout.view_attendance_checking_student_item)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    {
        inflate(R.layout.view_attendance_checking_student_item)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    {
        inflate(R.layout.view_attendance_checking_student_item)
    }

    fun init(member: AttendanceClassMember, onItemClicked: (member: AttendanceClassMember) -> Unit)
    {
        // check status
        val status = member.status
        // Only the PRESENT and LATE status strings get their own colors; any other value,
        // including an unrecognised string, falls through to the absent color.
        val statusColor = if (status == AttendanceStatus.PRESENT.status) ContextCompat.getColor(context, R.color.classAttendancePresentColor)
        else if (status == AttendanceStatus.LATE.status) ContextCompat.getColor(context, R.color.classAttendanceLateColor)
        else ContextCompat.getColor(context, R.color.classAttendanceAbsentColor)
        findViewById<CardView>(R.id.cvStatus).setCardBackgroundColor(statusColor)

        // student info
        // - name & code
        val name = localize("${member.firstNameEn} ${member.lastNameEn}",
                            "${member.firstNameTh} ${member.lastNameTh}",
                            "${member.firstNameEn} ${member.lastNameEn}")

        val studentName = name.toUpperCase()
        val colorCode = member.colorCode
        // A null or blank color code falls back to black, but a non-blank string that
        // Color.parseColor cannot read throws IllegalArgumentException, so colorCode must be a
        // valid color string such as #RRGGBB.
        val backgroundColor = if (colorCode.isNullOrBlank()) Color.BLACK else Color.parseColor(colorCode)
        val foregroundColor = Color.WHITE

        findViewById<ImageView>(R.id.ivProfile).showAttendanceClassMemberProfileCircle(member, foregroundColor, backgroundColor)
        findViewById<USparkTextView>(R.id.tvStudentCode).text = member.code
        findViewById<USparkTextView>(R.id.tvStudentName).text = studentName

        // - ultrasonic badge
        findViewById<ImageView>(R.id.ivUltrasonic).visibility = if (member.method == AttendanceMethod.ULTRASONIC.method) View.VISIBLE
                                                                else View.INVISIBLE

        // - background
        findViewById<ConstraintLayout>(R.id.clContainer).background = if (USparkLibrary.isDarkModeEnabled)
                                                                          // In dark mode the row gets the fixed list-item
                                                                          // drawable and status shows only through the card;
                                                                          // otherwise getItemBackground tints the whole row
                                                                          // with the status color.
                                                                          ContextCompat.getDrawable(context, R.drawable.bg_list_item_single)
                                                                      else
                                                                          getItemBackground(statusColor)

        // setOnClickListener replaces any earlier listener, so a recycled tile reports the member
        // from its latest init, not one it showed before.
        setOnClickListener {
            onItemClicked(member)
        }
    }

    // A new GradientDrawable is built on every call, so tiles never share one mutable background
    // object.
    private fun getItemBackground(color: Int): GradientDrawable
    {
        // An alpha of 25 out of 255 is about 10% opacity; for example, an opaque 0xFF4CAF50
        // becomes 0x194CAF50, which keeps the hue as a light wash.
        val statusColor = ColorUtils.setAlphaComponent(color, 25)
        val borderColor = ContextCompat.getColor(context, R.color.viewBaseThird)
        val radius = 12F.toDP(context)

        return GradientDrawable().apply {
            setColor(statusColor)
            cornerRadius = radius
        }
    }
}
