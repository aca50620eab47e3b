/*
 * A dashed, tinted "add" row for an attendance list. The layout is inflated once at construction.
 * init then applies one caller-supplied color to the title text, the card, the translucent
 * container fill and the dashed border, and attaches the click callback.
 */
package whiz.u.library.widget.attendance

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import android.graphics.drawable.GradientDrawable
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.toDP
import whiz.u.library.widget.general.USparkTextView

class AttendanceClassListAddView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(R.layout.view_attendance_class_list_add)
    }

    fun init(color: Int, onButtonClicked: () -> Unit) {
        with(findViewById<USparkTextView>(R.id.tvTitle)) {
            text = resources.getString(R.string.class_attendance_add)
            setTextColor(color)
        }
        findViewById<CardView>(R.id.cvAdd).setCardBackgroundColor(color)
        findViewById<ImageView>(R.id.ivAdd).show(R.drawable.ic_add)
        // Alpha 20 of 255 gives a faint wash of the same hue, drawn behind the dashed outline.
        val backgroundColor = ColorUtils.setAlphaComponent(color, 20)
        findViewById<ConstraintLayout>(R.id.clContainer).background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(backgroundColor)
            cornerRadius = 12f.toDP(context)
            // The stroke is 2 wide, with dashes and gaps of 6 each. All three values pass through
            // toDP against this view's context.
            setStroke(2f.toDP(context).toInt(), color, 6f.toDP(context), 6f.toDP(context))
        }
        // setOnClickListener replaces any earlier listener, so calling init again on a recycled
        // row leaves only the latest callback.
        setOnClickListener {
            onButtonClicked()
        }
    }
}
