/*
 * Shows one member's attendance summary row: profile circle, code, upper-cased name and present,
 * late and absent counts. Each constructor inflates the same layout. init fills it and sets the
 * click callback. The adapter calls init again each time it rebinds the row, and every field is
 * overwritten.
 */
package whiz.u.library.widget.attendance.info

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.data.entity.AttendanceClassMember
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showAttendanceClassMemberProfileCircle
import whiz.u.library.utility.localize
import whiz.u.library.widget.general.USparkTextView
import android.widget.ImageView

class AttendanceInfoItemView : ConstraintLayout
{
    constructor(context: Context) : super(context)
    {
        inflate(R.layout.view_attendance_info_item)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    {
        inflate(R.layout.view_attendance_info_item)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    {
        inflate(R.layout.view_attendance_info_item)
    }

    fun init(member: AttendanceClassMember,
             onMemberClicked: (member: AttendanceClassMember) -> Unit)
    {
        // The first and third variants are both the English name and the second is the Thai one;
        // if a name field is null, the string template inserts the text null.
        val name = localize("${member.firstNameEn} ${member.lastNameEn}",
                            "${member.firstNameTh} ${member.lastNameTh}",
                            "${member.firstNameEn} ${member.lastNameEn}")

        // toUpperCase uses the device's default locale, so casing can differ by language setting,
        // as with the Turkish dotted and dotless i.
        val studentName = name.toUpperCase()
        val colorCode = member.colorCode
        // Same fallback as the checking tile: a null or blank code means black, and an unreadable
        // code makes parseColor throw.
        val backgroundColor = if (colorCode.isNullOrBlank()) Color.BLACK else Color.parseColor(colorCode)
        val foregroundColor = Color.WHITE

        findViewById<ImageView>(R.id.ivProfile).showAttendanceClassMemberProfileCircle(member, foregroundColor, backgroundColor)
        findViewById<USparkTextView>(R.id.tvStudentCode).text = member.code
        findViewById<USparkTextView>(R.id.tvStudentName).text = studentName
        // Each count goes through toString, so it shows as bare digits with no grouping or label.
        findViewById<USparkTextView>(R.id.tvPresent).text = member.presentCount.toString()
        findViewById<USparkTextView>(R.id.tvLate).text = member.lateCount.toString()
        findViewById<USparkTextView>(R.id.tvAbsent).text = member.absentCount.toString()

        // Replacing the listener on each init keeps a recycled row from reporting the member it
        // showed before.
        setOnClickListener {
            onMemberClicked(member)
        }
    }
}
