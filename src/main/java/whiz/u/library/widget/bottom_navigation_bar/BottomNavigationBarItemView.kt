/*
 * A single bottom-navigation tab built in code. setUpView lays out the icon and title in every
 * constructor, init binds an item and its click, and the selection methods recolour it. The bound
 * item is the only state, and the colour helpers and the PROFILE checks read it. If the selection
 * calls run before init, they fall back to default colours and tint the icon.
 */
package whiz.u.library.widget.bottom_navigation_bar

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.BottomNavigationBarItem
import whiz.u.library.data.enumeration.BottomNavigationType
import whiz.u.library.extension.showProfileCircle
import whiz.u.library.extension.toDP
import whiz.u.library.widget.general.USparkTextView

/**
 * One tab of BottomNavigationBarView: an icon above a title. PROFILE items show the user's round
 * photo (or the gender default), every other type shows its imageResource tinted with the
 * selected or unselected colour. Items that carry colors use colors[0] when selected and
 * colors[1] when not; the others use the project primary colour and the third font colour.
 */
class BottomNavigationBarItemView : LinearLayout {

    constructor(context: Context) : super(context) {
        setUpView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setUpView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setUpView()
    }

    private lateinit var ivIcon: ImageView
    private lateinit var tvTitle: USparkTextView
    private var item: BottomNavigationBarItem? = null

    private fun setUpView() {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setPadding(0, 6.toDP(context), 0, 6.toDP(context))

        ivIcon = ImageView(context).apply {
            // LayoutParams here is LinearLayout's, inherited by this class. The icon is a fixed 24
            // dp square, and the title keeps to one line at 11 sp.
            layoutParams = LayoutParams(24.toDP(context), 24.toDP(context))
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        tvTitle = USparkTextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = 2.toDP(context)
            }
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            gravity = Gravity.CENTER
            maxLines = 1
        }
        addView(ivIcon)
        addView(tvTitle)
    }

    /**
     * The tap reports the item's id, which is also the id BottomNavigationBarView gives this view.
     */
    fun init(context: Context, item: BottomNavigationBarItem, onClicked: (Int) -> Unit) {
        this.item = item
        tvTitle.text = item.title
        // A PROFILE item loads from imageUrl with gender passed as text. Other items set
        // imageResource, and a null resource leaves the icon as it was.
        if (item.type == BottomNavigationType.PROFILE.id) {
            ivIcon.showProfileCircle(item.imageUrl, item.gender.toString())
        } else {
            item.imageResource?.let { ivIcon.setImageDrawable(ContextCompat.getDrawable(context, it)) }
        }
        setOnClickListener { onClicked(item.id) }
    }

    fun setSelectedImage() {
        // Only non-profile icons are tinted, because a colour filter would recolour the user's
        // photo.
        if (item?.type != BottomNavigationType.PROFILE.id) ivIcon.setColorFilter(selectedColor())
    }

    fun setUnSelectedImage() {
        if (item?.type != BottomNavigationType.PROFILE.id) ivIcon.setColorFilter(unselectedColor())
    }

    fun setSelectedText() {
        tvTitle.setTextColor(selectedColor())
    }

    fun setUnselectedText() {
        tvTitle.setTextColor(unselectedColor())
    }

    /**
     * Replaces the profile photo, e.g. after the user uploads a new one; the gender picks the
     * default shown while loading or when the URL is blank.
     */
    fun updateImage(imageUrl: String, gender: Long) {
        // The filter is cleared first so a tint set earlier does not cover the new photo.
        ivIcon.clearColorFilter()
        ivIcon.showProfileCircle(imageUrl, gender.toString())
    }

    /**
     * getOrNull lets a short list fall back per entry: colors with one entry colours the selected
     * state and leaves the unselected one at fontThird.
     */
    private fun selectedColor(): Int =
        item?.colors?.getOrNull(0) ?: AppColor.Primary().v500

    private fun unselectedColor(): Int =
        item?.colors?.getOrNull(1) ?: ContextCompat.getColor(context, R.color.fontThird)
}
