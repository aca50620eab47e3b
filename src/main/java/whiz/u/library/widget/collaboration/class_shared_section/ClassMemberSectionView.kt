/*
 * Shows one course section's members as a collapsible list under a header whose title and subtitle
 * come from the first member's section info. init builds one ClassMemberView row per member, with
 * backgrounds and padding chosen by position. Whether the rows are open is stored in the passed
 * SectionMemberItem: a header click flips that flag and then applies it, and the next init reads
 * it back. When isMemberSlideEnable is false, init shows the rows and hides the arrow.
 */
package whiz.u.library.widget.collaboration.class_shared_section

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.transition.Slide
import androidx.transition.TransitionManager
import kotlinx.android.synthetic.main.view_class_member_section.view.*
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.toDP
import whiz.u.library.widget.class_member.ClassMemberAdapter
import whiz.u.library.widget.class_member.ClassMemberView

class ClassMemberSectionView : ConstraintLayout {
    /**
     * Slides from the top over 500 ms and targets only llMember, so a toggle animates the member
     * rows and not the header; each constructor builds it after inflating, so llMember is already
     * present when it is added as a target.
     */
    private val slideTransition: Slide

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_class_member_section)

        val slide = Slide(Gravity.TOP)
        slide.duration = 500
        slide.addTarget(llMember)
        slideTransition = slide
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_class_member_section)

        val slide = Slide(Gravity.TOP)
        slide.duration = 500
        slide.addTarget(llMember)
        slideTransition = slide
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_class_member_section)

        val slide = Slide(Gravity.TOP)
        slide.duration = 500
        slide.addTarget(llMember)
        slideTransition = slide
    }

    fun init(sectionMemberItem: ClassMemberAdapter.SectionMemberItem) {
        // The course code comes from the first member and the count is the list size, so an empty
        // list gives an empty code and a count of 0.
        tvTitle.text = resources.getString(R.string.class_member_section_title, sectionMemberItem.members.firstOrNull()?.classMemberSectionInfo?.courseCode
            ?: "", sectionMemberItem.sectionNumber, sectionMemberItem.members.size)
        tvSubTitle.text = sectionMemberItem.members.firstOrNull()?.classMemberSectionInfo?.courseName
            ?: ""

        ivArrow.show(R.drawable.ic_arrow_down)

        // Clears the rows from an earlier init; otherwise binding this view again would append a
        // second set.
        llMember.removeAllViews()
        setViewVisibility(sectionMemberItem.isSectionMemberShown)
        sectionMemberItem.members.forEachIndexed { index, member ->
            llMember.addView(ClassMemberView(context).also {
                it.init(ClassMemberAdapter.Item(student = member))

                // Background and padding depend on the row's position in the list
                val backgroundDrawable: Drawable? =
                    if (sectionMemberItem.members.size == 1) {
                        // The single-row case is tested first because a lone member is both index
                        // 0 and lastIndex. For three members, index 0 gets the first background
                        // with 16dp top padding, index 1 the middle one with no padding, and index
                        // 2 the last one with 16dp bottom padding.
                        it.setPadding(0, 16.toDP(it.context), 0, 0)
                        ContextCompat.getDrawable(it.context, R.drawable.bg_list_item_single)
                    } else if (index == 0) {
                        it.setPadding(0, 16.toDP(it.context), 0, 0)
                        ContextCompat.getDrawable(it.context, R.drawable.bg_list_item_first)
                    } else if (sectionMemberItem.members.lastIndex == index) {
                        it.setPadding(0, 0, 0, 16.toDP(it.context))
                        ContextCompat.getDrawable(it.context, R.drawable.bg_list_item_last)
                    } else {
                        it.setPadding(0, 0, 0, 0)
                        ContextCompat.getDrawable(it.context, R.drawable.bg_list_item_middle)
                    }

                // getDrawable may return null, and then setDarkModeBackground is not called for
                // that row.
                backgroundDrawable?.let { drawable: Drawable ->
                    it.setDarkModeBackground(drawable)
                }
            })
        }

        if (sectionMemberItem.isMemberSlideEnable) {
            setArrowVisibility(true)
            clSectionTitle.setOnClickListener {
                // The delayed transition must start before the visibility change so it captures
                // the old state; the following GONE/VISIBLE switch of llMember then plays as a
                // slide.
                TransitionManager.beginDelayedTransition(flContainer, slideTransition)

                // The flag lives on the item, so the open or closed state carries over when init
                // binds the same item again.
                sectionMemberItem.isSectionMemberShown = !sectionMemberItem.isSectionMemberShown
                setViewVisibility(sectionMemberItem.isSectionMemberShown)
            }
        } else {
            setViewVisibility(true)
            setArrowVisibility(false)
        }
    }

    /**
     * Keeps list visibility and arrow direction in step: hidden rows go with the down arrow, shown
     * rows with the up arrow.
     */
    private fun setViewVisibility(isSectionMemberShown: Boolean) {
        if (!isSectionMemberShown) {
            llMember.visibility = View.GONE
            ivArrow.show(R.drawable.ic_arrow_down)
        } else {
            llMember.visibility = View.VISIBLE
            ivArrow.show(R.drawable.ic_arrow_up)
        }
    }

    private fun setArrowVisibility(isVisible: Boolean) {
        ivArrow.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
