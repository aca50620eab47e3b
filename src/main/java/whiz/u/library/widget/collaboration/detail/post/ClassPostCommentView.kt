/*
 * Binds one comment Post into a row: the author's colour card and profile circle, a name chosen by
 * the viewer's role, the post time and the message text. Callers build the view and then call init
 * with the post; init reads only the post's author, createdAt and message, and it sends clicks on
 * the container back to the caller with that same post.
 */
package whiz.u.library.widget.collaboration.detail.post

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_post_comment.view.*
import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.Post
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showClassMemberProfileCircle
import whiz.u.library.extension.toColor
import whiz.u.library.extension.toCommentDisplayName
import whiz.u.library.extension.toInstructorFullName
import whiz.u.library.extension.toPostTime

class ClassPostCommentView : ConstraintLayout {
    /**
     * Every constructor calls inflate with the same layout, so the synthetic view references used
     * in init resolve whichever constructor creates the view.
     */
    constructor(context: Context) : super(context) { inflate(R.layout.view_post_comment) }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { inflate(R.layout.view_post_comment) }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { inflate(R.layout.view_post_comment) }

    fun init(
        post: Post,
        color: Int,
        onItemClicked: (post: Post) -> Unit
    ) {
        // A null or blank author colour falls back to black; otherwise the string goes through
        // toColor, and orEmpty only satisfies the nullable type after that check.
        val colorCode = if (post.author.colorCode.isNullOrBlank()) Color.BLACK else post.author.colorCode.orEmpty().toColor()
        cvProfile.setCardBackgroundColor(colorCode)

        ivProfile.showClassMemberProfileCircle(post.author.profileImageUrl, post.author, Color.WHITE, colorCode)
        // Student viewers see toInstructorFullName for authors with a non-blank position and
        // toCommentDisplayName for all others; non-student viewers always get
        // toInstructorFullName.
        val isScholarMember = if (USparkLibrary.isStudent) {
            if (post.author.position.isNotBlank())
                post.author.toInstructorFullName()
            else
                post.author.toCommentDisplayName()
        } else {
            post.author.toInstructorFullName()
        }
        tvName.text = isScholarMember
        tvDate.text = post.createdAt.toPostTime(context)

        tvMessage.apply {
            this.text = post.message
            // Links in the message take the colour passed in, not the author's colour.
            this.setLinkTextColor(color)
        }

        clCommentContainer.apply {
            setOnClickListener {
                onItemClicked(post)
            }
        }
    }
}
