/*
 * Shows a course's sections in a swipe-to-refresh list, lets the user tick sections, and packs the
 * ticked ones into a result Intent. Callers call init first to set up the header, listeners and
 * adapter, then refreshSections to load data. renderSections fills filteredSections with every
 * section, or only those with free seats, depending on the radio tab. The adapter reads
 * filteredSections. Selection state lives on the Section objects, which both lists share. The
 * select-all checkbox is resynced after every render and every row toggle.
 */
package whiz.u.library.widget.course_search.section

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RadioGroup

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import whiz.u.library.R
import whiz.u.library.data.entity.Section
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkRadioButton
import whiz.u.library.widget.general.USparkTextView

class CourseSearchSectionSearchActivityView : ConstraintLayout {

    private val selectAllSectionText: String by lazy { resources.getString(R.string.class_search_section_select_all) }

    private val deselectAllSectionText: String by lazy { resources.getString(R.string.class_search_section_deselect_all) }

    /**
     * Full list from the last refreshSections call; selections are read from here so sections
     * hidden by the seat filter still count.
     */
    private val sections: MutableList<Section> = mutableListOf()

    /**
     * The adapter holds this exact list, so it is cleared and refilled in place and never
     * reassigned.
     */
    private val filteredSections: MutableList<Section> = mutableListOf()

    /**
     * Kept so that section-detail navigation can pass along the text last given to
     * setPrerequisiteText.
     */
    private var prerequisiteText: String = ""

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_course_search_section_search_activity)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_course_search_section_search_activity)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_course_search_section_search_activity)
    }

    fun init(
        semesterId: Long,
        courseId: Long,
        courseCode: String,
        courseName: String,
        credit: Double,
        creditSum: Double,
        isSectionSelection: Boolean,
        onSectionRefresh: () -> Unit,
        navigateToSectionDetail: (Long, Long, String, String, Double, Double, Long, String) -> Unit,
    ) {
        findViewById<USparkTextView>(R.id.tvTitle).text = courseCode
        findViewById<USparkTextView>(R.id.tvSubTitle).text = courseName
        findViewById<USparkTextView>(R.id.tvCredit).text =
            resources.getString(R.string.class_search_section_title_credit, credit, creditSum)

        // Only notifies the caller; the spinner is stopped through setSwipeRefreshLayoutLoading.
        findViewById<SwipeRefreshLayout>(R.id.srlSection).setOnRefreshListener { onSectionRefresh() }

        val lm = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvSection).apply {
            layoutManager = lm
            addItemDecoration(DividerItemDecoration(context, lm.orientation).apply {
                setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_medium_item)!!)
            })
            adapter = CourseSearchSectionAdapter(
                context,
                filteredSections,
                isSectionSelection,
                onSectionSelected = { section, isSelected ->
                    sections.singleOrNull { it.id == section.id }?.isSelected = isSelected
                    filteredSections.singleOrNull { it.id == section.id }?.isSelected = isSelected
                    checkSelectAllSection()
                },
                onSectionClicked = { section ->
                    navigateToSectionDetail(semesterId, courseId, courseCode, courseName, credit, creditSum, section.id, prerequisiteText)
                },
            )
        }

        // Any tab change re-filters the list and resyncs the select-all box.
        findViewById<RadioGroup>(R.id.rgSection).setOnCheckedChangeListener { _, _ ->
            renderSections()
        }

        if (isSectionSelection) {
            findViewById<LinearLayout>(R.id.llSelectAll).visibility = VISIBLE
            findViewById<RadioGroup>(R.id.rgSection).visibility = VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llSelectAll).visibility = GONE
            findViewById<RadioGroup>(R.id.rgSection).visibility = GONE
        }
    }

    /**
     * With no visible sections, all() returns true, so the box shows as checked with the deselect
     * label.
     */
    private fun checkSelectAllSection() {
        val isAllSelected = filteredSections.all { it.isSelected }
        findViewById<AppCompatCheckBox>(R.id.cbSelectAll).apply {
            // The listener is detached first so that setting isChecked here does not run the
            // select-all handler and overwrite every visible selection. initSelectAllSection
            // reattaches it afterwards.
            setOnCheckedChangeListener(null)
            isChecked = isAllSelected
            text = if (isAllSelected) deselectAllSectionText else selectAllSectionText
        }

        initSelectAllSection()
    }

    private fun initSelectAllSection() {
        findViewById<AppCompatCheckBox>(R.id.cbSelectAll).setOnCheckedChangeListener { _, isChecked ->
            val filteredSections =
                if (findViewById<USparkRadioButton>(R.id.rbAll).isChecked) sections else sections.filter { it.seatAvailable > 0 }
            filteredSections.forEach { it.isSelected = isChecked }
            findViewById<AppCompatCheckBox>(R.id.cbSelectAll).text =
                if (isChecked) deselectAllSectionText else selectAllSectionText
            // A full refresh, since any number of rows may have changed.
            findViewById<RecyclerView>(R.id.rvSection).adapter?.notifyDataSetChanged()
        }
    }

    private fun renderSections() {
        // For example, with 5 sections of which 2 have seatAvailable above 0, the available tab is
        // labelled with 2 and 5.
        val availableSections = sections.filter { it.seatAvailable > 0 }
        val filteredSections = if (findViewById<USparkRadioButton>(R.id.rbAll).isChecked) sections else availableSections

        sections.forEach { section ->
            section.isSelected = sections.singleOrNull { it.id == section.id }?.isSelected ?: false
        }
        this.filteredSections.clear()
        this.filteredSections.addAll(filteredSections)

        findViewById<USparkRadioButton>(R.id.rbAvailable).text =
            resources.getString(R.string.class_search_section_tab_with_seat, availableSections.size, sections.size)

        findViewById<RecyclerView>(R.id.rvSection).adapter?.notifyDataSetChanged()

        checkSelectAllSection()
    }

    fun setSwipeRefreshLayoutLoading(isLoading: Boolean?) {
        // A null value stops the spinner, just as false does.
        findViewById<SwipeRefreshLayout>(R.id.srlSection).isRefreshing = isLoading == true
    }

    /**
     * The given objects are stored directly, and each one is marked selected only when its id
     * appears in selectedSectionIds. Ids with no matching section are ignored.
     */
    fun refreshSections(data: List<Section>, selectedSectionIds: List<Long>) {
        this.sections.clear()
        this.sections.addAll(data)
        for (section in data) {
            section.isSelected = selectedSectionIds.contains(section.id)
        }
        renderSections()
    }

    fun prepareSelectedSections(courseId: Long): Intent {
        // Every selected section is returned, including those hidden by the available-seats tab.
        val sectionIds = sections
            .filter { it.isSelected }
            .map { it.id }
            .toLongArray()
        return Intent().apply {
            // The receiver must read these extras under the same keys; sectionIds is a LongArray
            // and may be empty.
            putExtra("courseId", courseId)
            putExtra("sectionIds", sectionIds)
        }
    }

    /**
     * The text is both displayed and stored for later detail navigation.
     */
    fun setPrerequisiteText(text: String) {
        findViewById<USparkTextView>(R.id.tvPrerequisite).text = text
        prerequisiteText = text
    }
}
