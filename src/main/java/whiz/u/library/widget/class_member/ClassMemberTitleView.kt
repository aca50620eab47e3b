/*
 * Shows a single heading: every constructor inflates view_class_member_title, and init writes the
 * given string into its title text view, so init must run after construction and can be called
 * again to replace the text.
 */
package whiz.u.library.widget.class_member

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class ClassMemberTitleView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_class_member_title)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_class_member_title)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_class_member_title)
    }

    fun init(title: String) {
        findViewById<USparkTextView>(R.id.tvTitle).text = title
    }

}
