/*
 * Backs a dialog that lists who liked or saw a post, or which course sections are shared. init
 * must run first: it sets the title and colours, picks the divider style and attaches a
 * ClassMemberAdapter bound to classItems. renderMember and renderSharedSection then refill that
 * list in place and notify the adapter, which keeps reading the same list object.
 */
package whiz.u.library.widget.collaboration.detail.post

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.dialog_class_post_interaction_view.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.ClassSharedSection
import whiz.u.library.data.entity.Member
import whiz.u.library.data.enumeration.PostInteraction
import whiz.u.library.extension.inflate
import whiz.u.library.widget.class_member.ClassMemberAdapter
import whiz.u.library.widget.general.CustomDividerItemDecoration

class ClassPostInteractionDialogFragmentView : ConstraintLayout {
    constructor(context: Context) : super(context) { inflate(R.layout.dialog_class_post_interaction_view) }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { inflate(R.layout.dialog_class_post_interaction_view) }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { inflate(R.layout.dialog_class_post_interaction_view) }

    /**
     * This list is shared with the adapter made in init. It is only cleared and refilled, never
     * reassigned, so the adapter sees every change.
     */
    private val classItems: MutableList<ClassMemberAdapter.Item> = arrayListOf()

    fun init(
        color: Int,
        postInteractionType: Int,
        onCloseClicked: () -> Unit
    ) {
        // An interaction type that matches none of the three cases leaves the title empty.
        val memberTitle = when (postInteractionType) {
            PostInteraction.LIKE.type -> resources.getString(R.string.class_post_liked_users_title)
            PostInteraction.SEEN.type -> resources.getString(R.string.class_post_seen_users_title)
            PostInteraction.SECTION.type -> resources.getString(R.string.class_shared_course_section_title)
            else -> ""
        }

        tvTitle.text = memberTitle
        tvTitle.setBackgroundColor(color)

        tvClose.apply {
            setBackgroundColor(color)
            setOnClickListener {
                onCloseClicked()
            }
        }

        rvMemberLikedOrSeen.apply {
            // Only SECTION uses the section view type. LIKE, SEEN and any unknown type all fall
            // back to the member view type.
            val viewType = if (postInteractionType == PostInteraction.SECTION.type)
                ClassMemberAdapter.ClassMemberAdapterViewType.SECTION.type
            else
                ClassMemberAdapter.ClassMemberAdapterViewType.MEMBER.type

            this.layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
            val lineSeparatorDrawable = ContextCompat.getDrawable(this.context, R.drawable.divider_small_list_item_vertical)
            // The !! throws if the divider drawable cannot be resolved.
            this.addItemDecoration(CustomDividerItemDecoration(lineSeparatorDrawable!!, viewType))
            this.adapter = ClassMemberAdapter(this.context, classItems)
        }
    }

    /**
     * Keeps the instructors and students whose userId appears in interactedMembers, in their
     * original order. For example, with two instructors of whom one matches and three students of
     * whom none match, the list becomes a title with count 1 followed by that instructor, with no
     * student header.
     */
    fun renderMember(member: Member, interactedMembers: List<String>) {
        val instructors = member.instructors.filter { instructor ->
            interactedMembers.any { it == instructor.userId }
        }

        val students = member.students.filter { student ->
            interactedMembers.any { it == student.userId }
        }

        classItems.clear()
        if (instructors.isNotEmpty()) {
            classItems.add(ClassMemberAdapter.Item(title = resources.getString(R.string.class_member_instructor_title, instructors.size)))
            classItems.addAll(instructors.map { ClassMemberAdapter.Item(instructor = it) })
        }

        if (students.isNotEmpty()) {
            classItems.add(ClassMemberAdapter.Item(title = resources.getString(R.string.class_member_student_title, students.size)))
            classItems.addAll(students.map { ClassMemberAdapter.Item(student = it) })
        }

        // If init has not set an adapter yet, the safe calls make this a no-op, although
        // classItems is still updated.
        rvMemberLikedOrSeen?.adapter?.notifyDataSetChanged()
    }

    fun renderSharedSection(sharedSections: List<ClassSharedSection>) {
        // Sections get no title rows, and an empty input leaves the dialog list empty.
        classItems.clear()
        classItems.addAll(sharedSections.map { ClassMemberAdapter.Item(section = it) })

        rvMemberLikedOrSeen?.adapter?.notifyDataSetChanged()
    }
}
