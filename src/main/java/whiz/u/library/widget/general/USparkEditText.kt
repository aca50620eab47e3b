/*
 * Edit text that sets the project typeface after each constructor and never returns a null
 * Editable from getText.
 */
package whiz.u.library.widget.general

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Edit text in the project font; the weight follows android:textStyle like USparkTextView.
 */
class USparkEditText : AppCompatEditText {

    constructor(context: Context) : super(context) {
        // Called after super, so the typeface from the layout attributes is already set and its
        // weight decides the project face.
        applyUSparkTypeface()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyUSparkTypeface()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyUSparkTypeface()
    }

    /**
     * Never null, so callers can write text.clear() or text.append(...) directly. The framework
     * only lacks an Editable while the view is being constructed; an empty detached one stands in
     * then.
     */
    override fun getText(): Editable = super.getText() ?: Editable.Factory.getInstance().newEditable("")
}
