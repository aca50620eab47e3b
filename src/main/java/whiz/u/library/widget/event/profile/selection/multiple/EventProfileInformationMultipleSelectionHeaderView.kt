/*
 * Shows a single section title for the multiple-selection list. Every constructor inflates the
 * header layout, and init, which the adapter calls on each bind, writes the given text into its
 * tvTitle.
 */
package whiz.u.library.widget.event.profile.selection.multiple

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class EventProfileInformationMultipleSelectionHeaderView: ConstraintLayout {
    constructor(context: Context): super(context) {
        inflate(R.layout.view_event_profile_information_multiple_selection_header)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        inflate(R.layout.view_event_profile_information_multiple_selection_header)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        inflate(R.layout.view_event_profile_information_multiple_selection_header)
    }

    /**
     * This needs the layout inflated by a constructor first, since tvTitle is looked up from it on
     * every call.
     */
    fun init(title: String) {
        val tvTitle: USparkTextView = findViewById(R.id.tvTitle)
        tvTitle.text = title
    }
}
