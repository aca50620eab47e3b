/*
 * A row view that inflates the same layout from every constructor and shows a teacher's name in
 * its tvName text; init stores and renders the name, and setNameColor recolors that same text
 * independently of init.
 */
package whiz.u.library.widget.collaboration.class_list

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

/**
 * 授课老师成员视图
 */
class ClassSmallMemberNameView : LinearLayout {

    /**
     * Unset until init runs; only the render method reads it, and only after init has assigned it.
     */
    private lateinit var name: String

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_class_small_member_name)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_class_small_member_name)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_class_small_member_name)
    }

    /**
     * 初始化成员视图
     * @param name 老师姓名
     */
    fun init(name: String) {
        // Assigned before rendering, because reading the lateinit field while unset would throw.
        this.name = name
        renderClassInstructorMemberNameView()
    }

    private fun renderClassInstructorMemberNameView() {
        //老师姓名
        val tvName = findViewById<USparkTextView>(R.id.tvName)
        tvName.text = name
    }

    fun setNameColor(color: Int) {
        // Looked up on each call; this works even before init, since the layout is inflated at
        // construction.
        val tvName = findViewById<USparkTextView>(R.id.tvName)
        tvName.setTextColor(color)
    }
}
