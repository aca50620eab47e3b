/*
 * Draws one GPA as a progress arc on a 0–4 scale. The caller runs `init` once with an activity to
 * size the arc's offset and set its colours, then calls `updateProgress` for each new value. Both
 * entry points convert the GPA to a whole-number percentage of `maxGpa`.
 */
package whiz.u.library.widget.grade_estimation

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.view_grade_estimation_gpa_meter.view.*
import whiz.u.library.R
import whiz.u.library.extension.inflate

class GradeEstimationGpaMeterView : RelativeLayout {

    private val maxGpa = 4

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_grade_estimation_gpa_meter)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_grade_estimation_gpa_meter)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_grade_estimation_gpa_meter)
    }

    fun init(activityReference: Activity, gpa: Double, progressColor: Int) {
        // The screen-height offset has to be applied through the `Activity`'s window manager,
        // which is why `init` takes it rather than using the view's context.
        moveOffScreen(activityReference)

        gpaMeter.finishedStrokeColor = ContextCompat.getColor(gpaMeter.context, progressColor)
        gpaMeter.unfinishedStrokeColor = ContextCompat.getColor(gpaMeter.context, R.color.viewBaseSecondary)
        gpaMeter.progress = calculatePercent(gpa)
    }

    fun updateProgress(gpa: Double) {
        gpaMeter.progress = calculatePercent(gpa)
    }

    /**
     * Double division, then truncation: a GPA of 3.2 gives 3.2 / 4 * 100 = 80, and 3.19 gives 79.
     * A NaN becomes 0, and values above 4 give more than 100.
     */
    private fun calculatePercent(gpa: Double): Int {
        return ((gpa / maxGpa) * 100).toInt()
    }

    // Pushes the lower part of the arc below the view's bottom edge, scaled to the screen height
    private fun moveOffScreen(activityRef: Activity) {
        val displayMetrics = DisplayMetrics()
        activityRef.windowManager.defaultDisplay.getMetrics(displayMetrics)

        val offScreenYSize = (displayMetrics.heightPixels * 0.078).toInt()
        // The cast expects the meter to have `RelativeLayout` layout params and throws otherwise.
        val lp = gpaMeter.layoutParams as LayoutParams
        lp.setMargins(0, 0, 0, -offScreenYSize)
        gpaMeter.layoutParams = lp
    }
}
