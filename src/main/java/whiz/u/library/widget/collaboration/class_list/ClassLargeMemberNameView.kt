/*
 * Displays one member name in a large text view. init stores the name and copies it into the
 * label. setNameColor recolours that label on its own, and init changes only the text, so the
 * colour stays across later init calls.
 */
package whiz.u.library.widget.collaboration.class_list

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.view_class_large_member_name.view.*
import whiz.u.library.R
import whiz.u.library.extension.inflate

class ClassLargeMemberNameView : LinearLayout {
    /**
     * Assigned only in init; rendering reads it, so rendering must not run before init.
     */
    private lateinit var name: String

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_class_large_member_name)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_class_large_member_name)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_class_large_member_name)
    }

    fun init(name: String) {
        this.name = name
        renderClassInstructorMemberNameView()
    }

    fun setNameColor(color: Int) {
        tvName.setTextColor(color)
    }

    private fun renderClassInstructorMemberNameView() {
        tvName.text = name
    }
}
