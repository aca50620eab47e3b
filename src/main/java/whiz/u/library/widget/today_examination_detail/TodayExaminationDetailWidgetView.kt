/*
 * Shows examination details as a vertical stack of child views. Each constructor loads the same
 * layout, and init rebuilds the container from the list, adding one ExamDetailView per entry in
 * list order.
 */
package whiz.u.library.widget.today_examination_detail

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.view_widget_current_examination_detail.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.ExaminationDetail
import whiz.u.library.extension.inflate
import whiz.u.library.widget.exam.ExamDetailView

class TodayExaminationDetailWidgetView : LinearLayout {
    constructor(context: Context?) : super(context) {
        inflate(R.layout.view_widget_current_examination_detail)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_widget_current_examination_detail)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_widget_current_examination_detail)
    }

    fun init(examinations: List<ExaminationDetail>) {
        // Clearing first means a repeated init replaces the rows instead of appending to them. An
        // empty list leaves the container empty.
        llExaminationDetail.removeAllViews()
        examinations.forEach { current ->
            llExaminationDetail.addView(ExamDetailView(context).apply {
                init(current)
            })
        }
    }
}
