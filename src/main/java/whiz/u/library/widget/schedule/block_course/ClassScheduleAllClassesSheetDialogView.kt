/*
 * Provides the content of a sheet listing all enrolled courses, with a down arrow that passes a
 * close request to the caller. init wires the arrow and builds the list, whose adapter reads this
 * view's own courses list. renderData replaces that list in place and tells the adapter to redraw.
 * If renderData runs before init, the courses are kept and appear once init creates the adapter.
 */
package whiz.u.library.widget.schedule.block_course

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.view_class_schedule_all_classes_sheet_dialog.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.EnrollmentCourse
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.widget.general.CustomDividerItemDecoration

class ClassScheduleAllClassesSheetDialogView : ConstraintLayout {
    private val courses = mutableListOf<EnrollmentCourse>()

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_class_schedule_all_classes_sheet_dialog)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_class_schedule_all_classes_sheet_dialog)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        inflate(R.layout.view_class_schedule_all_classes_sheet_dialog)
    }

    /**
     * onClosedClicked is invoked only from the arrow, and closing the sheet is left to the caller.
     */
    fun init(onClosedClicked: () -> Unit) {
        ivArrowDown.apply {
            show(R.drawable.ic_arrow_down_bottom_sheet_dialog)
            setOnClickListener {
                onClosedClicked.invoke()
            }
        }

        rvClasses.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                CustomDividerItemDecoration(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.divider_list_item
                    )!!,
                    0
                )
            )
            adapter = ClassScheduleAllClassesAdapter(
                context = context,
                courses = courses
            )
        }
    }

    fun renderData(allCourses: List<EnrollmentCourse>) {
        // The list is refilled in place rather than reassigned, because the adapter holds this
        // same list object.
        courses.apply {
            clear()
            addAll(allCourses)
        }
        // notifyDataSetChanged redraws every row, since the whole list may have changed.
        rvClasses.adapter?.notifyDataSetChanged()
    }
}
