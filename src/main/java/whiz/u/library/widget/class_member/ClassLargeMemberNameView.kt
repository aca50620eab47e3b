/*
 * Shows a single name in a text view from an inflated layout. init writes the name and
 * setNameColor recolors it; both look the text view up by id on each call, so they can be called
 * in either order after construction.
 */
package whiz.u.library.widget.class_member

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class ClassLargeMemberNameView : LinearLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_class_large_member_name)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_class_large_member_name)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_class_large_member_name)
    }

    /**
     * Calling init again replaces the earlier name, since the text is overwritten rather than
     * appended.
     */
    fun init(name: String) {
        renderClassInstructorMemberNameView(name)
    }

    fun setNameColor(color: Int) {
        findViewById<USparkTextView>(R.id.tvName).setTextColor(color)
    }

    private fun renderClassInstructorMemberNameView(name: String) {
        findViewById<USparkTextView>(R.id.tvName).text = name
    }


}
