/*
 * Each constructor creates the one ImageView that fills the frame. init then decides on each bind
 * whether that view shows the member's avatar or the overflow count, using maxVisibleMemberCount
 * to find the last slot. The drawing itself is done by showClassMemberProfileCircle.
 */
package whiz.u.library.widget.collaboration.class_list

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import whiz.u.library.R
import whiz.u.library.data.entity.ClassMember
import whiz.u.library.extension.showClassMemberProfileCircle
import whiz.u.library.extension.toColor

/**
 * One small round avatar of ClassMemberSmallViewGroup. The last of the group's slots shows the
 * number of members that do not fit ("+N") instead of an avatar when the class has more members
 * than slots.
 */
class ClassSmallMemberView : FrameLayout {

    /**
     * Assigned in every constructor, which is why it has no initializer.
     */
    private val ivMember: ImageView

    constructor(context: Context) : super(context) {
        ivMember = createImageView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ivMember = createImageView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        ivMember = createImageView()
    }

    /**
     * Inside apply, addView resolves to this frame's method and receives the new ImageView, so the
     * image is attached as the frame's child as soon as it is created.
     */
    private fun createImageView(): ImageView = ImageView(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        scaleType = ImageView.ScaleType.CENTER_CROP
        addView(this)
    }

    /**
     * @param position the slot index in the group, from 0
     * @param totalMember the class's member count, which can be larger than the members given
     */
    fun init(student: ClassMember, position: Int, totalMember: Int) {
        // With six slots, lastSlot is 5. Example: totalMember 10 makes slot 5 show "+5", counting
        // the members at indexes 5 to 9; with totalMember 6, the sixth member's avatar shows as
        // usual.
        val lastSlot = maxVisibleMemberCount - 1
        if (position == lastSlot && totalMember > maxVisibleMemberCount) {
            // The last slot stands for itself and every member after it.
            val remaining = totalMember - lastSlot
            // The count text goes where the image URL goes in the other branch.
            ivMember.showClassMemberProfileCircle(
                "+$remaining",
                student,
                Color.DKGRAY,
                ContextCompat.getColor(context, R.color.classListRemainingBackgroundColor)
            )
        } else {
            ivMember.showClassMemberProfileCircle(
                student.profileImageUrl,
                student,
                Color.WHITE,
                student.colorCode?.toColor() ?: Color.BLACK
            )
        }
    }

    companion object {
        /**
         * ClassMemberSmallViewGroup has six slots.
         */
        const val maxVisibleMemberCount = 6
    }
}
