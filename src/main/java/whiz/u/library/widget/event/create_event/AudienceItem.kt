/*
 * A ConstraintLayout row that inflates view_audience_item in each of its three constructors,
 * whichever one the framework or adapter calls. init then writes an Audience's name into that
 * layout's tvAudience text view.
 */
package whiz.u.library.widget.event.create_event

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import whiz.u.library.R
import whiz.u.library.data.entity.Audience
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class AudienceItem : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_audience_item)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_audience_item)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        inflate(R.layout.view_audience_item)
    }

    /**
     * Needs the constructor's inflation to have happened. It looks up tvAudience again on every
     * call, so a row can be rebound to another Audience.
     */
    fun init(audience: Audience) {
        this.findViewById<USparkTextView>(R.id.tvAudience).apply {
            text = audience.name
        }
    }
}
