/*
 * Shows one advising log entry as a list row. Each constructor inflates the same item layout, and
 * `init` fills it from the given log: circular advisor photo, advisor name, time of last update
 * and the message. The name format follows the library-wide project type, so rows change with that
 * global setting.
 */
package whiz.u.library.widget.advising_log

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Locale
import kotlinx.android.synthetic.main.view_advising_log_item.view.*
import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.AdvisingLog
import whiz.u.library.data.enumeration.ProjectType
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showProfileCircular
import whiz.u.library.extension.toPostTime

class AdvisingLogItemView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_advising_log_item)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_advising_log_item)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_advising_log_item)
    }

    fun init(advisingLog: AdvisingLog) {
        ivAdvisor.showProfileCircular(advisingLog.instructorProfileImageUrl)
        // For `AU_SPARK` the name is first and last name only; for any other type the position
        // comes first. For example, position "dr", first "a", last "b" gives "DR A B", or "A B"
        // for `AU_SPARK`.
        tvAdvisorName.text = when (USparkLibrary.projectType) {
            ProjectType.AU_SPARK -> "${advisingLog.instructor?.firstName} ${advisingLog.instructor?.lastName}".uppercase(Locale.getDefault())
            else -> "${advisingLog.instructor?.position} ${advisingLog.instructor?.firstName} ${advisingLog.instructor?.lastName}".uppercase(Locale.getDefault())
        }
        // Shows `updatedAt`, not creation time, formatted by `toPostTime` using this view's
        // context.
        tvAdvisingLogDate.text = advisingLog.updatedAt.toPostTime(context)
        tvMessage.text = advisingLog.message
    }
}
