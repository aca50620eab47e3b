/*
 * Row view for one audience, made of a name and a checkmark image. The checkmark's visibility is
 * the only record of whether the row is selected. init sets both from an Audience, and check,
 * unCheck and isChecked then work on that visibility alone.
 */
package whiz.u.library.widget.event.create_event

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_select_audience_item.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.Audience
import whiz.u.library.extension.inflate

class SelectAudienceItem : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_select_audience_item)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_select_audience_item)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_select_audience_item)
    }

    fun init(context: Context, audience: Audience) {
        tvAudience.text = audience.name
        // INVISIBLE rather than GONE keeps the checkmark's space, so toggling does not shift the
        // row's layout.
        if (audience.checked) ivChecked.visibility = View.VISIBLE
        else ivChecked.visibility = View.INVISIBLE
    }

    val isChecked: Boolean
        get() = ivChecked.visibility == View.VISIBLE

    fun check() {
        ivChecked.visibility = View.VISIBLE
    }

    fun unCheck() {
        ivChecked.visibility = View.INVISIBLE
    }

}
