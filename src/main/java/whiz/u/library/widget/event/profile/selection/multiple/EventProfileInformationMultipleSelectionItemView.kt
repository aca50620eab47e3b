/*
 * Draws one checkable row in the multiple-selection list and toggles it on tap. init shows the
 * entry's icon and title, then styles the action badge from isChecked. When checked, the badge
 * gets a remove icon tinted white on the remove background; otherwise it gets an add icon tinted
 * with the add-item color on the add background. A tap flips isChecked on the entry object itself
 * and passes that entry to onItemChecked.
 */
package whiz.u.library.widget.event.profile.selection.multiple

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import whiz.u.library.R
import whiz.u.library.data.entity.EventProfileInformationSelectionItem
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.widget.general.USparkTextView

class EventProfileInformationMultipleSelectionItemView: ConstraintLayout {
    constructor(context: Context): super(context) {
        inflate(R.layout.view_event_profile_information_multiple_selection_item)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        inflate(R.layout.view_event_profile_information_multiple_selection_item)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        inflate(R.layout.view_event_profile_information_multiple_selection_item)
    }

    fun init(
        profileInformationItem: EventProfileInformationSelectionItem,
        onItemChecked: (item: EventProfileInformationSelectionItem) -> Unit
    ) {

        val ivIcon: ImageView = findViewById(R.id.ivIcon)
        ivIcon.show(profileInformationItem.iconUrl)

        val tvTitle: USparkTextView = findViewById(R.id.tvTitle)
        tvTitle.text = profileInformationItem.title

        if (profileInformationItem.isChecked) {
            val cvAction: CardView = findViewById(R.id.cvAction)
            cvAction.setCardBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.eventProfileInformationMultipleSelectionRemoveBackground
                )
            )

            val ivAction: ImageView = findViewById(R.id.ivAction)
            ivAction.show(R.drawable.ic_remove)
            ivAction.setColorFilter(Color.WHITE)
        } else {
            val cvAction: CardView = findViewById(R.id.cvAction)
            cvAction.setCardBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.eventProfileInformationMultipleSelectionAddBackground
                )
            )

            val ivAction: ImageView = findViewById(R.id.ivAction)
            ivAction.show(R.drawable.ic_add)
            ivAction.setColorFilter(
                ContextCompat.getColor(
                    ivAction.context,
                    R.color.eventProfileInformationMultipleSelectionAddItemBackground
                )
            )
        }

        // The view is not restyled here, so the badge shows the new state only once init runs
        // again with this entry. Because the entry object itself is mutated, the adapter's Item
        // already holds the flipped value.
        setOnClickListener {
            profileInformationItem.isChecked = !profileInformationItem.isChecked
            onItemChecked(profileInformationItem)
        }
    }
}
