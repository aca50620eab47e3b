/*
 * Renders one profile-information tile and forces it to be square. init copies the entry's icon,
 * title, description and count into views from the inflated layout and wires a tap to the
 * callback. Each constructor inflates the same layout, so init must run after construction for the
 * child views to exist.
 */
package whiz.u.library.widget.event.profile.information

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import whiz.u.library.R
import whiz.u.library.data.entity.EventProfileInformation
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.widget.general.USparkTextView

class ProfileInformationItemView: ConstraintLayout {

    constructor(context: Context): super(context) {
        inflate(R.layout.view_profile_information_item)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        inflate(R.layout.view_profile_information_item)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        inflate(R.layout.view_profile_information_item)
    }

    fun init(
        profileInformation: EventProfileInformation,
        position: Int,
        onItemClicked: (clickedIndex: Int, item: EventProfileInformation) -> Unit
    ) {
        val ivItem: ImageView = findViewById(R.id.ivItem)
        ivItem.show(profileInformation.iconResourceId)

        val tvTitle: USparkTextView = findViewById(R.id.tvTitle)
        tvTitle.text = profileInformation.title

        val tvItemDescription: USparkTextView = findViewById(R.id.tvItemDescription)
        tvItemDescription.text = profileInformation.description

        // A zero count hides the badge entirely; any other value shows it with a plus suffix, so a
        // count of 12 displays as 12+.
        if (profileInformation.count == 0) {
            val cvCount: CardView = findViewById(R.id.cvCount)
            cvCount.visibility = View.GONE
        } else {
            val cvCount: CardView = findViewById(R.id.cvCount)
            // VISIBLE is set explicitly so that a badge hidden by an earlier zero-count init on
            // this view shows again.
            cvCount.visibility = View.VISIBLE

            val tvCount: USparkTextView = findViewById(R.id.tvCount)
            tvCount.text = "${profileInformation.count}+"
        }

        // Position and entry are captured when init runs, and calling init again replaces this
        // listener.
        setOnClickListener {
            onItemClicked(position, profileInformation)
        }
    }

    // Keeps the item square by using the measured width as height
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, measuredWidth)
    }
}
