/*
 * Builds a segmented tab bar of radio buttons inside the inflated layout's rgContainer group. init
 * rebuilds the tabs, installs the change listener and checks the first tab. selectTab,
 * getCurrentSelectedId and hideSegmentTab then read or change the checked tab through the group.
 * The only shared state is doAfterSelect: the listener reads it through this., so the callback
 * stored by the latest init is the one that runs. init must run before the other methods, because
 * until then the group has no tabs.
 */
package whiz.u.library.widget.general

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.view_segment_tab.view.rgContainer
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toDP

/**
 * Segmented tab bar: one radio button per title inside the rgContainer radio group. The checked
 * tab is a rounded pill in the selected-segment colour; the others sit on the unselected-segment
 * background. Each tab's view id is its index, so ids, indexes and callback values agree.
 */
class SegmentTabView : ConstraintLayout {

    /**
     * A no-op until init, so a selectTab before init calls nothing.
     */
    private var doAfterSelect: (index: Int) -> Unit = {}

    constructor(context: Context) : super(context) {
        // Each constructor inflates the same layout, which supplies rgContainer for every method
        // below.
        inflate(R.layout.view_segment_tab)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_segment_tab)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_segment_tab)
    }

    /**
     * Rebuilds the tabs from tabList and checks the first one. The listener is attached before
     * that check, so doAfterSelect(0) runs before init returns; later it runs for every change of
     * the checked tab.
     */
    fun init(tabList: Array<String>, doAfterSelect: (index: Int) -> Unit) {
        this.doAfterSelect = doAfterSelect
        // doAfterSelect has already been replaced, so the listener is detached first. Otherwise
        // clearing and removing the old tabs could call the new callback with old ids.
        rgContainer.setOnCheckedChangeListener(null)
        // The group remembers the checked id across removeAllViews; clearing it lets check(0)
        // below take effect on the new tabs when init runs again.
        rgContainer.clearCheck()
        rgContainer.removeAllViews()
        // A new rounded background is built on every init, with the same 12dp corners as the
        // checked pill.
        rgContainer.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 12f.toDP(context)
            setColor(ContextCompat.getColor(context, R.color.viewBaseUnSelectedSegment))
        }
        // Tabs are added in order with ids 0 to n-1, so check(index) and findViewById(index) reach
        // the tab at that position.
        tabList.forEachIndexed { index, title -> rgContainer.addView(createTab(index, title)) }
        rgContainer.setOnCheckedChangeListener { _, checkedId ->
            // check(-1) from clearCheck reports -1; only real tabs are forwarded.
            if (checkedId != View.NO_ID) this.doAfterSelect(checkedId)
        }
        // An empty tabList leaves nothing checked, and the callback is not called.
        if (tabList.isNotEmpty()) rgContainer.check(0)
    }

    /**
     * Checks the tab at index and runs the callback once: through the change listener when the
     * tab was not checked yet, directly when it already was.
     */
    fun selectTab(index: Int) {
        // RadioGroup.check on the id that is already checked changes nothing and fires no
        // listener, so the callback is called directly to keep one call per selectTab.
        if (rgContainer.checkedRadioButtonId == index) {
            doAfterSelect(index)
        } else {
            rgContainer.check(index)
        }
    }

    /**
     * Index of the checked tab, or -1 (View.NO_ID) when none is checked.
     */
    fun getCurrentSelectedId(): Int = rgContainer.checkedRadioButtonId

    /**
     * Hides the tab at index. If it was the checked tab, the first tab still shown is checked
     * instead, which runs the callback for it.
     */
    fun hideSegmentTab(index: Int) {
        // An index with no tab returns without changing anything.
        val tab = rgContainer.findViewById<RadioButton>(index) ?: return
        tab.visibility = View.GONE
        // Example: with tabs 0, 1 and 2 and tab 1 checked, hiding tab 1 checks tab 0. When no tab
        // is still visible, the hidden tab stays checked.
        if (tab.isChecked) {
            (0 until rgContainer.childCount)
                .map { rgContainer.getChildAt(it) }
                .firstOrNull { it.visibility == View.VISIBLE }
                ?.let { rgContainer.check(it.id) }
        }
    }

    private fun createTab(index: Int, title: String): RadioButton {
        return USparkRadioButton(context).apply {
            id = index
            // A width of zero with weight 1 gives every tab an equal share of the group's width.
            layoutParams = RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1f).apply {
                setMargins(2.toDP(context), 2.toDP(context), 2.toDP(context), 2.toDP(context))
            }
            setPadding(8.toDP(context), 6.toDP(context), 8.toDP(context), 6.toDP(context))
            gravity = Gravity.CENTER
            // No radio circle: the tab shows only its background and centred title.
            buttonDrawable = null
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            // Titles are bold: the bold platform style is swapped for the project's bold font.
            setTypeface(null, Typeface.BOLD)
            applyUSparkTypeface()
            text = title
            // getTabSelector builds new drawables on each call, so each tab has its own and no
            // state is shared between tabs.
            background = getTabSelector()
            // The checked state comes first so it wins while the tab is checked.
            setTextColor(
                ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
                    intArrayOf(
                        ContextCompat.getColor(context, R.color.white),
                        ContextCompat.getColor(context, R.color.fontPrimary)
                    )
                )
            )
        }
    }

    private fun getTabSelector(): Drawable {
        val checked = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 12f.toDP(context)
            setColor(ContextCompat.getColor(context, R.color.viewBaseSelectedSegment))
        }
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_checked), checked)
            // The unchecked state is transparent, so the group's unselected-segment background
            // shows through.
            addState(intArrayOf(), GradientDrawable().apply { setColor(Color.TRANSPARENT) })
        }
    }
}
