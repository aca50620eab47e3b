/*
 * Builds the today-event list by filling the llTodayEvent container with one
 * TodayEventWidgetItemView per AcademicCalendarEvent, in list order, giving each row its event's
 * title and colour code.
 */
package whiz.u.library.widget.today_event

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import whiz.u.library.R
import whiz.u.library.data.entity.AcademicCalendarEvent
import whiz.u.library.extension.inflate

class TodayEventWidgetView : LinearLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_widget_current_event)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_widget_current_event)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        inflate(R.layout.view_widget_current_event)
    }

    fun init (todayEvent: List<AcademicCalendarEvent>) {
        // Clearing first lets init be called again without rows from an earlier call piling up; an
        // empty list leaves the container empty.
        findViewById<LinearLayout>(R.id.llTodayEvent).removeAllViews()

        todayEvent.forEachIndexed { index, event ->
            findViewById<LinearLayout>(R.id.llTodayEvent).addView(
                TodayEventWidgetItemView(context).apply {
                    init(event.title, event.colorCode)

                    // Only rows before the last get a divider: with three events, indexes 0 and 1
                    // show one and index 2 does not.
                    if (index < todayEvent.size - 1) {
                        showDivider()
                    }
                }
            )
        }
    }
}
