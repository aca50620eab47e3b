/*
 * A deprecated view that inflates its fixed layout in every constructor and, once init is called,
 * turns a tap anywhere on it into the onOnlineClassClicked callback.
 */
package whiz.u.library.widget.today_online_class_view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import whiz.u.library.R
import whiz.u.library.extension.inflate

@Deprecated(message = "remove when release online class option to all universities")
class TeamsOnlineClassView : LinearLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_teams_online_class)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_teams_online_class)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_teams_online_class)
    }

    /**
     * Each call replaces any earlier click listener, so only the latest callback fires.
     */
    fun init(onOnlineClassClicked: () -> Unit) {
        setOnClickListener {
            onOnlineClassClicked()
        }
    }
}
