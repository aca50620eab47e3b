/*
 * Shows one option as a card with a title and subtitle, and swaps the card and text colors between
 * a checked and an unchecked palette. Every constructor inflates the same layout and then resolves
 * the palette colors. init fills in the text, applies the bound state and sets a click listener. A
 * tap only reports the opposite state through the callback and does not recolor the view, so the
 * owner must call init again for the change to show.
 */
package whiz.u.library.widget.event.profile.selection.single

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class EventProfileInformationSingleSelectionItemView : ConstraintLayout {

    /**
     * Holds the state from the last init, and the click listener reads it when the tap happens,
     * not when the listener was set.
     */
    private var isChecked = false
    private val checkedTextColor: Int = Color.WHITE
    private var uncheckedBackgroundColor: Int
    private var checkedBackgroundColor: Int
    private var uncheckedTextColor: Int

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_event_profile_information_single_selection_item)

        // There is no primary constructor and these colors have no initializer, so Kotlin requires
        // each secondary constructor to assign all three, which is why the same assignments repeat
        // below.
        uncheckedBackgroundColor = ContextCompat.getColor(this.context, R.color.eventComponentBackground)
        checkedBackgroundColor = AppColor.Primary().v500
        uncheckedTextColor = ContextCompat.getColor(this.context, R.color.eventDetailPrimary)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context,attrs) {
        inflate(R.layout.view_event_profile_information_single_selection_item)

        uncheckedBackgroundColor = ContextCompat.getColor(this.context, R.color.eventComponentBackground)
        checkedBackgroundColor = AppColor.Primary().v500
        uncheckedTextColor = ContextCompat.getColor(this.context, R.color.eventDetailPrimary)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,attrs,defStyleAttr) {
        inflate(R.layout.view_event_profile_information_single_selection_item)

        uncheckedBackgroundColor = ContextCompat.getColor(this.context, R.color.eventComponentBackground)
        checkedBackgroundColor = AppColor.Primary().v500
        uncheckedTextColor = ContextCompat.getColor(this.context, R.color.eventDetailPrimary)
    }

    /**
     * Can be called again on a recycled view: the text and colors are overwritten and
     * setOnClickListener replaces the earlier listener, so only the latest callback fires.
     */
    fun init(title: String,
             subTitle: String,
             isChecked: Boolean,
             onItemChecked: (Boolean) -> Unit
    ) {
        findViewById<USparkTextView>(R.id.tvTitle).apply {
            text = title
        }

        findViewById<USparkTextView>(R.id.tvSubTitle).apply {
            text = subTitle
        }

        setCheck(isChecked)

        // Tapping requests the opposite of the state this item was bound with
        setOnClickListener {
            // For example, a row bound as checked sends false when tapped and stays in the checked
            // colors until it is bound again.
            onItemChecked(!isChecked)
        }
    }

    /**
     * Recolors the card and both text views together, so they never show a mix of the two
     * palettes.
     */
    private fun setCheck(isChecked: Boolean) {
        this.isChecked = isChecked

        if (isChecked) {
            findViewById<CardView>(R.id.cvBackground).setCardBackgroundColor(checkedBackgroundColor)
            findViewById<USparkTextView>(R.id.tvTitle).setTextColor(checkedTextColor)
            findViewById<USparkTextView>(R.id.tvSubTitle).setTextColor(checkedTextColor)
        }
        else {
            findViewById<CardView>(R.id.cvBackground).setCardBackgroundColor(uncheckedBackgroundColor)
            findViewById<USparkTextView>(R.id.tvTitle).setTextColor(uncheckedTextColor)
            findViewById<USparkTextView>(R.id.tvSubTitle).setTextColor(uncheckedTextColor)
        }
    }
}
