/*
 * Fills a post's header with the author's colour, picture, uppercased name and a
 * created-or-updated time, plus an unread badge. When member is null, the author views and date
 * are left as they are. The badge cvNew is still shown or hidden from isRead and tinted with
 * color.
 */
package whiz.u.library.widget.collaboration.detail.post

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import java.util.Date
import kotlinx.android.synthetic.main.view_class_post_profile_header.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.ClassMember
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showClassMemberProfileCircle
import whiz.u.library.extension.toColor
import whiz.u.library.extension.toInstructorFullName
import whiz.u.library.extension.toPostTime

class ClassPostProfileHeaderView : LinearLayout {
    constructor(context: Context) : super(context) { inflate(R.layout.view_class_post_profile_header) }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { inflate(R.layout.view_class_post_profile_header) }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { inflate(R.layout.view_class_post_profile_header) }

    fun init(
        member: ClassMember?,
        createdAt: Date,
        updatedAt: Date,
        isRead: Boolean,
        color: Int
    ) {
        member?.let { member ->
            val colorCode = if (member.colorCode.isNullOrBlank()) Color.BLACK else member.colorCode.toColor()
            cvProfile.setCardBackgroundColor(colorCode)

            ivProfile.showClassMemberProfileCircle(member.profileImageUrl, member, Color.WHITE, colorCode)
            // toUpperCase here follows the device's default locale.
            tvName.text = member.toInstructorFullName().toUpperCase()

            // Equal Date values, compared to the millisecond, show the plain time. Any difference
            // wraps the updatedAt time in the class_post_updated_at string.
            val date = if (createdAt == updatedAt) updatedAt.toPostTime(context) else resources.getString(R.string.class_post_updated_at, updatedAt.toPostTime(context))
            tvDate.text = date
        }

        cvNew.apply {
            // GONE also removes the badge's space from the layout when the post is read.
            val newVisibility = if (isRead) View.GONE else View.VISIBLE
            visibility = newVisibility
            setCardBackgroundColor(color)
        }
    }
}
