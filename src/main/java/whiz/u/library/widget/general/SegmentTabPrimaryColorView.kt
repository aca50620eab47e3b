/*
 * Builds a row of segmented tabs from a title array inside the inflated RadioGroup rgContainer and
 * reports the chosen tab index to a callback the caller supplies. init resets the group and styles
 * it through initSegmentContainer. It then creates one RadioButton per title with
 * getSegmentRadioButton and picks a background by position: a plain rounded shape for a lone tab,
 * the left or right selector for the two ends, and the center selector for every tab between them.
 * Each button's id equals its index, so the group's checked id goes straight to the callback held
 * in onTabClicked. selectTab checks a tab by that same index and calls the callback.
 */
package whiz.u.library.widget.general

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import kotlinx.android.synthetic.main.view_segment_tab.view.rgContainer

import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.AppColor
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toColor
import whiz.u.library.extension.toDP

class SegmentTabPrimaryColorView : ConstraintLayout {
    /**
     * Holds the callback from the latest init and is a no-op until then, so selectTab before init
     * only changes the group's check state.
     */
    private var onTabClicked: (index: Int) -> Unit = {}

    /**
     * Each constructor inflates view_segment_tab, so rgContainer exists before any other method
     * touches it.
     */
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_segment_tab)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_segment_tab)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_segment_tab)
    }

     /**
      * Rebuilds all tabs from scratch. titles must hold at least one entry, because the first
      * child is cast to RadioButton and checked at the end. The listener is attached before that
      * check, so every init calls onTabClicked(0) once.
      */
     fun init(titles: Array<String>, onTabClicked: (index: Int) -> Unit) {
        this.onTabClicked = onTabClicked
        // The old listener is detached first so that clearCheck, which reports -1 when a tab was
        // checked, and removeAllViews do not reach the previous callback.
        rgContainer.setOnCheckedChangeListener(null)
        rgContainer.clearCheck()
        rgContainer.removeAllViews()
        initSegmentContainer()
        // A lone tab gets a rounded background with no state selector, so being checked only
        // switches its text to white.
        if (titles.size == 1) {
            val text = if (titles.lastIndex >= 0) {
                titles[0]
            } else {
                ""
            }
            val rbItem = context.getSegmentRadioButton(0, text)
            // Ids equal positions, and setSegmentListener forwards checkedId unchanged, so
            // changing this numbering changes the indices the caller receives.
            rbItem.id = 0
            rbItem.setTextColor(ContextCompat.getColor(rbItem.context, R.color.fontPrimary))
            rbItem.background = getCorneredCenterTabBackground()
            rbItem.setTextColor(
                ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                    ),
                    intArrayOf(
                        ContextCompat.getColor(rbItem.context, R.color.white),
                        ContextCompat.getColor(rbItem.context, R.color.fontPrimary)
                    )
                )
            )
            setSegmentListener(onTabClicked)
            rgContainer.addView(rbItem)
            (rgContainer.getChildAt(0) as RadioButton).isChecked = true
        } else {
            // The when picks its first match: index 0 takes the left selector, lastIndex the right
            // one, and the rest the center one. With two titles, index 0 is left and index 1 is
            // right, with no center tab.
            titles.forEachIndexed { index, item ->
                val rbItem = context.getSegmentRadioButton(index, item)
                rbItem.id = index
                when (index) {
                    0 -> {
                        rgContainer.apply {
                            rbItem.background = this@SegmentTabPrimaryColorView.getLeftStripSelector()
                            // Checked text is white and unchecked text is fontPrimary, which
                            // contrasts with the primary or unselected fill behind it.
                            rbItem.setTextColor(
                                ColorStateList(
                                    arrayOf(
                                        intArrayOf(android.R.attr.state_checked),
                                        intArrayOf(-android.R.attr.state_checked)
                                    ),
                                    intArrayOf(
                                        ContextCompat.getColor(rbItem.context, R.color.white),
                                        ContextCompat.getColor(rbItem.context, R.color.fontPrimary)
                                    )
                                )
                            )
                            addView(rbItem)
                        }
                    }

                    titles.lastIndex -> {
                        rgContainer.apply {
                            rbItem.background = this@SegmentTabPrimaryColorView.getRightStripSelector()
                            rbItem.setTextColor(
                                ColorStateList(
                                    arrayOf(
                                        intArrayOf(android.R.attr.state_checked),
                                        intArrayOf(-android.R.attr.state_checked)
                                    ),
                                    intArrayOf(
                                        ContextCompat.getColor(rbItem.context, R.color.white),
                                        ContextCompat.getColor(rbItem.context, R.color.fontPrimary)
                                    )
                                )
                            )
                            addView(rbItem)
                        }
                    }

                    else -> {
                        rgContainer.apply {
                            rbItem.background = this@SegmentTabPrimaryColorView.getCenterStripSelector()
                            rbItem.setTextColor(
                                ColorStateList(
                                    arrayOf(
                                        intArrayOf(android.R.attr.state_checked),
                                        intArrayOf(-android.R.attr.state_checked)
                                    ),
                                    intArrayOf(
                                        ContextCompat.getColor(rbItem.context, R.color.white),
                                        ContextCompat.getColor(rbItem.context, R.color.fontPrimary)
                                    )
                                )
                            )
                            addView(rbItem)
                        }
                    }
                }
            }
            // The listener is attached after all buttons are added and before the first is
            // checked, so the callback sees index 0 and not each addView.
            setSegmentListener(onTabClicked)
            (rgContainer.getChildAt(0) as RadioButton).isChecked = true
        }
    }

    /**
     * Wraps the callback so it receives only the checked id. That id is the tab index for buttons
     * built by init, and -1 if the check is cleared while this listener is attached.
     */
    private fun setSegmentListener(onTabClicked: (index: Int) -> Unit) {
        rgContainer.setOnCheckedChangeListener(null)
        rgContainer.setOnCheckedChangeListener { _, checkedId ->
            onTabClicked(checkedId)
        }
    }

    /**
     * Fresh divider and background drawables are built on every init, so the resource colors are
     * read again each time.
     */
    private fun initSegmentContainer() {
        rgContainer.apply {
            dividerDrawable = this@SegmentTabPrimaryColorView.getSegmentDivider()
            background = this@SegmentTabPrimaryColorView.getSegmentBackground()
        }
    }

    /**
     * Builds one tab without position styling. Width 0 with weight 1 gives each tab an equal share
     * of the group's length. Margins of 2 and padding of 8 by 6 go through toDP. Text is centered,
     * bold and 16sp, and nulling buttonDrawable removes the radio circle. The id set here is
     * overwritten by init with the same value.
     */
    private fun Context.getSegmentRadioButton(resID: Int, title: String): RadioButton {
        val rbItem = RadioButton(this)
        rbItem.id = resID
        rbItem.layoutParams =
            (RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1F)).apply {
                topMargin = 2.toDP(this@getSegmentRadioButton)
                bottomMargin = 2.toDP(this@getSegmentRadioButton)
                rightMargin = 2.toDP(this@getSegmentRadioButton)
                leftMargin = 2.toDP(this@getSegmentRadioButton)
            }
        rbItem.setPadding(8.toDP(this), 6.toDP(this), 8.toDP(this), 6.toDP(this))
        rbItem.gravity = Gravity.CENTER
        rbItem.buttonDrawable = null
        rbItem.typeface = USparkLibrary.boldTypeface
        rbItem.setTextColor(ContextCompat.getColor(this, R.color.white))
        rbItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        rbItem.text = title
        return rbItem
    }

    /**
     * The intrinsic width of 1 and height of 0 set the divider's size. RadioGroup, being a
     * LinearLayout, uses that width between children when its layout shows dividers.
     */
    private fun getSegmentDivider(): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setSize(1, 0)
            setColor(ContextCompat.getColor(context, R.color.viewBaseThird))
        }
    }

    /**
     * This single rounded shape sits behind all tabs. Its unselected color matches the tabs'
     * unchecked fill, so the unchecked tabs blend into one strip.
     */
    private fun getSegmentBackground(): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setSize(1f.toDP(context).toInt(), 0)
            setColor(ContextCompat.getColor(context, R.color.viewBaseUnSelectedSegment))
            cornerRadius = 12f.toDP(context)
        }
    }

    /**
     * Used only for a lone tab: a fixed rounded shape in the unselected color that stays the same
     * whether the tab is checked or not.
     */
    private fun getCorneredCenterTabBackground(): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 12f.toDP(context)
            setColor(ContextCompat.getColor(context, R.color.viewBaseUnSelectedSegment))
        }
    }

    /**
     * The checked shape rounds all four corners, since cornerRadii takes eight values, an x and a
     * y radius for each corner. The unchecked shape has square corners, so unselected middle tabs
     * read as a flat part of the strip.
     */
    private fun getCenterStripSelector(): StateListDrawable {
        val corner = 12f.toDP(context)
        val checked = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
            setColor(ContextCompat.getColor(context, R.color.viewBaseSelectedSegment))
        }
        val unchecked = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(ContextCompat.getColor(context, R.color.viewBaseUnSelectedSegment))
        }
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_checked), checked)
            addState(intArrayOf(-android.R.attr.state_checked), unchecked)
        }
    }

    /**
     * The checked fill comes from AppColor.Primary's primaryHex through toColor, not from a color
     * resource. The unchecked shape keeps its rounded corners so the outer end of the strip stays
     * rounded.
     */
    private fun getLeftStripSelector(): StateListDrawable {
        val corner = 12f.toDP(context)
        val checked = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
            setColor(AppColor.Primary().primaryHex.toColor())
        }
        val unchecked = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
            setColor(ContextCompat.getColor(context, R.color.viewBaseUnSelectedSegment))
        }
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_checked), checked)
            addState(intArrayOf(-android.R.attr.state_checked), unchecked)
        }
    }

    /**
     * Produces the same drawables as getLeftStripSelector, so a change to one end's look must be
     * repeated here to keep both ends alike.
     */
    private fun getRightStripSelector(): StateListDrawable {
        val corner = 12f.toDP(context)
        val checked = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
            setColor(AppColor.Primary().primaryHex.toColor())
        }
        val unchecked = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
            setColor(ContextCompat.getColor(context, R.color.viewBaseUnSelectedSegment))
        }
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_checked), checked)
            addState(intArrayOf(-android.R.attr.state_checked), unchecked)
        }
    }

    /**
     * RadioGroup.check fires the group's listener only when index differs from the currently
     * checked id. So the callback runs twice when switching to a new tab and once when
     * re-selecting the current one. index acts as a view id and matches a tab only from 0 to
     * titles.lastIndex.
     */
    fun selectTab(index: Int) {
        rgContainer.check(index)
        onTabClicked(index)
    }
}
