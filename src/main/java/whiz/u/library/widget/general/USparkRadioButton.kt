/*
 * Radio button that sets the project typeface after each constructor and can be switched to a
 * square shape by setSquare.
 */
package whiz.u.library.widget.general

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton

/**
 * Radio button in the project font; the weight follows android:textStyle like USparkTextView.
 */
class USparkRadioButton : AppCompatRadioButton {

    /**
     * Set by setSquare; the button is then as tall as it is wide.
     */
    private var isSquare = false

    constructor(context: Context) : super(context) {
        applyUSparkTypeface()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyUSparkTypeface()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyUSparkTypeface()
    }

    /**
     * Makes the button square: its height follows the width its parent gives it, so equal-weight
     * buttons in a strip become equal squares.
     */
    fun setSquare() {
        isSquare = true
        // requestLayout makes onMeasure run again with the new flag.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // super has already resolved the width, so only the height is replaced and the height spec
        // is ignored. A button 90px wide is measured 90 x 90.
        if (isSquare) setMeasuredDimension(measuredWidth, measuredWidth)
    }
}
