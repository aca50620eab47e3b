/*
 * Builds the class member screen: a pull-to-refresh member list and, when the user is not a
 * student, a search box and a segmented radio filter. The host calls init after construction,
 * passing the first items, a theme color and three callbacks. The view owns one mutable items list
 * that the adapter reads directly, so later data arrives through updateRecyclerViewItems, which
 * refills that list in place. Typing calls searchMember, filter changes recolor the segments and
 * then call onRenderedData, and pulling calls onRefresh; the host ends the spinner with
 * setSwipeRefreshLayout.
 */
package whiz.u.library.widget.class_member

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.enumeration.ClassMemberFilterType
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.CustomDividerItemDecoration
import whiz.u.library.widget.general.USparkEditText
import whiz.u.library.widget.general.USparkRadioButton

class ClassMemberFragmentView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_class_member_fragment)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_class_member_fragment)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_class_member_fragment)
    }
    /**
     * Reads the radio group on every access, so it reflects the current selection; RadioGroup
     * returns -1 when nothing is checked.
     */
    val checkedButtonId get() = findViewById<RadioGroup>(R.id.rgMemberFilter).checkedRadioButtonId
    /**
     * The adapter is given this same list object in init, so its contents must be changed in place
     * rather than the reference being replaced.
     */
    private val items = mutableListOf<ClassMemberAdapter.Item>()
    fun init(items: List<ClassMemberAdapter.Item>, color: Int, onRenderedData: (checkedId: Int) -> Unit, searchMember: (keyword: String) -> Unit, onRefresh: () -> Unit) {
        // Items are appended to whatever the list already holds, not swapped in.
        this.items.addAll(items)

        // In dark mode the passed color is ignored for the background and viewBaseSecondary is
        // used instead.
        if (!USparkLibrary.isDarkModeEnabled) {
            findViewById<ConstraintLayout>(R.id.clMember).setBackgroundColor(color)
        }else {
            findViewById<ConstraintLayout>(R.id.clMember).setBackgroundColor(ContextCompat.getColor(context, R.color.viewBaseSecondary))
        }
        findViewById<SwipeRefreshLayout>(R.id.srlClassMember).setOnRefreshListener { onRefresh() }
        findViewById<RecyclerView>(R.id.rvMember).run {
            layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false)
            // The divider drawable is force-unwrapped, so a missing resource throws here; the
            // MEMBER view type is handed to the decoration along with it.
            addItemDecoration(CustomDividerItemDecoration(ContextCompat.getDrawable(context, R.drawable.divider_small_list_item_vertical)!!,ClassMemberAdapter.ClassMemberAdapterViewType.MEMBER.type))
            adapter = ClassMemberAdapter(context, this@ClassMemberFragmentView.items)
        }

        // Students get neither search nor filter: those views keep their layout visibility and no
        // listeners are attached.
        if (!USparkLibrary.isStudent) {
            findViewById<ConstraintLayout>(R.id.clSearch).visibility = View.VISIBLE
            findViewById<RadioGroup>(R.id.rgMemberFilter).visibility = View.VISIBLE

            findViewById<USparkEditText>(R.id.etSearch).addTextChangedListener(object: TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val keyword = s.toString()
                    // Whitespace-only text counts as blank; INVISIBLE keeps the icon's space in
                    // the layout, so the field does not shift. searchMember still receives the raw
                    // text, so "  " is passed unchanged.
                    if (keyword.isBlank())  {
                        findViewById<ImageView>(R.id.ivDelete).visibility = View.INVISIBLE

                    } else {
                        findViewById<ImageView>(R.id.ivDelete).visibility = View.VISIBLE
                    }
                    searchMember(keyword)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })

            findViewById<ImageView>(R.id.ivDelete).setOnClickListener(object: OnClickListener {
                override fun onClick(view: View) {
                    // Clearing the text fires afterTextChanged, which hides this icon and calls
                    // searchMember with an empty string.
                    findViewById<USparkEditText>(R.id.etSearch).text.clear()
                }
            })

            // The selected segment uses the theme color in light mode and white in dark mode.
            val fontColor = if (!USparkLibrary.isDarkModeEnabled) {
                color
            } else {
                ContextCompat.getColor(context, R.color.white)
            }
            findViewById<USparkRadioButton>(R.id.rbAll).setTextColor(fontColor)
            // The filter type values are used directly as radio button ids here and in the
            // comparisons below. check runs before the listener is set, so this first selection
            // does not call onRenderedData, which is why rbAll is colored by hand just above.
            findViewById<RadioGroup>(R.id.rgMemberFilter).check(ClassMemberFilterType.ALL.type)

            findViewById<RadioGroup>(R.id.rgMemberFilter).run {
                // Force-unwrapped, so a missing drawable throws; it is then tinted to match the
                // current mode.
                val defaultDivider = ContextCompat.getDrawable(context, R.drawable.divider_vertical_strip_class_member)!!
                if (USparkLibrary.isDarkModeEnabled) {
                    DrawableCompat.setTint(defaultDivider, ContextCompat.getColor(context, R.color.dividerClassMember))
                }else {
                    DrawableCompat.setTint(defaultDivider, color)
                }
                dividerDrawable = defaultDivider
            }

            findViewById<RadioGroup>(R.id.rgMemberFilter).setOnCheckedChangeListener(object: RadioGroup.OnCheckedChangeListener{
                override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {

                    val segmentFontColor = fontColor
                    // Unselected segments are white in both modes, so only the selected one shows
                    // fontColor.
                    val deactivatedSegmentFontColor = Color.WHITE

                    // An id matching none of the four types leaves every color as it was, but
                    // onRenderedData is still called.
                    if (checkedId == ClassMemberFilterType.ALL.type) {
                        findViewById<USparkRadioButton>(R.id.rbAll).setTextColor(segmentFontColor)
                        findViewById<USparkRadioButton>(R.id.rbByBatch).setTextColor(deactivatedSegmentFontColor)
                        findViewById<USparkRadioButton>(R.id.rbByFaculty).setTextColor(deactivatedSegmentFontColor)
                        findViewById<USparkRadioButton>(R.id.rbSection).setTextColor(deactivatedSegmentFontColor)
                    }else if (checkedId == ClassMemberFilterType.BATCH.type) {
                        findViewById<USparkRadioButton>(R.id.rbAll).setTextColor(deactivatedSegmentFontColor)
                        findViewById<USparkRadioButton>(R.id.rbByBatch).setTextColor(segmentFontColor)
                        findViewById<USparkRadioButton>(R.id.rbByFaculty).setTextColor(deactivatedSegmentFontColor)
                        findViewById<USparkRadioButton>(R.id.rbSection).setTextColor(deactivatedSegmentFontColor)
                    }else if (checkedId == ClassMemberFilterType.FACULTY.type) {
                        findViewById<USparkRadioButton>(R.id.rbAll).setTextColor(deactivatedSegmentFontColor)
                        findViewById<USparkRadioButton>(R.id.rbByBatch).setTextColor(deactivatedSegmentFontColor)
                        findViewById<USparkRadioButton>(R.id.rbByFaculty).setTextColor(segmentFontColor)
                        findViewById<USparkRadioButton>(R.id.rbSection).setTextColor(deactivatedSegmentFontColor)
                    }else if (checkedId == ClassMemberFilterType.SECTION.type) {
                        findViewById<USparkRadioButton>(R.id.rbAll).setTextColor(deactivatedSegmentFontColor)
                        findViewById<USparkRadioButton>(R.id.rbByBatch).setTextColor(deactivatedSegmentFontColor)
                        findViewById<USparkRadioButton>(R.id.rbByFaculty).setTextColor(deactivatedSegmentFontColor)
                        findViewById<USparkRadioButton>(R.id.rbSection).setTextColor(segmentFontColor)
                    }

                    // Inside this callback the group's checked id equals checkedId, so the host
                    // receives the newly selected filter type.
                    onRenderedData(findViewById<RadioGroup>(R.id.rgMemberFilter).checkedRadioButtonId)
                }
            })
        }
    }
    /**
     * GONE removes the section segment from the group's layout, so the remaining segments take its
     * space; hiding it does not change which button is checked.
     */
    fun setSectionSegmentVisibility(isVisible: Boolean) {
        findViewById<USparkRadioButton>(R.id.rbSection).visibility = if(isVisible) View.VISIBLE else View.GONE
    }
    fun updateRecyclerViewItems(newItems: List<ClassMemberAdapter.Item>) {
        // Clearing and refilling keeps the list object the adapter already holds. For example,
        // three rows replaced by five leave one list of five, and notifyDataSetChanged redraws all
        // rows. Before init the adapter is null and only the list changes.
        items.clear()
        items.addAll(newItems)
        findViewById<RecyclerView>(R.id.rvMember).run {
            adapter?.notifyDataSetChanged()
        }
    }
    fun setSwipeRefreshLayout(isLoading: Boolean) {
        // The refresh listener never stops the spinner itself, so the host must call this with
        // false when loading ends.
        findViewById<SwipeRefreshLayout>(R.id.srlClassMember).isRefreshing = isLoading
    }
}
