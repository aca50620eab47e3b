/*
 * Builds a menu row with a circular icon, a title, a subtitle and a right arrow, all filled from
 * one `MenuItem` by `init`. A tap anywhere on the root layout reports that same item. The setters
 * change single parts afterwards without rebuilding the row. `setOnViewClickListener` replaces the
 * click handler installed by `init`, because a view holds only one click listener.
 */
package whiz.u.library.widget.menu

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import de.hdodenhof.circleimageview.CircleImageView
import whiz.u.library.R
import whiz.u.library.data.entity.MenuItem
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.showProfileCircle
import whiz.u.library.widget.general.USparkTextView

class MenuDoubleTitleView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle) {
    init {
        inflate(R.layout.view_menu_double_title)
    }

    /**
     * The click lambda captures this `menuItem` object, so later `setTitle`/`setSubTitle` calls
     * change the text shown but not the item passed to `onItemClicked`.
     */
    fun init(menuItem: MenuItem, onItemClicked: (menuItem: MenuItem) -> Unit) {
        findViewById<ImageView>(R.id.ivRightArrow).show(R.drawable.ic_right_arrow)
        findViewById<CircleImageView>(R.id.ivDoubleIcon).show(menuItem.iconUrl)
        findViewById<USparkTextView>(R.id.tvDoubleTitle).text = menuItem.title
        findViewById<USparkTextView>(R.id.tvDoubleSubTitle).text = menuItem.subTitle
        findViewById<ConstraintLayout>(R.id.clDoubleRoot).setOnClickListener {
            onItemClicked(menuItem)
        }
    }

    fun setIcon(iconUrl: String) {
        findViewById<CircleImageView>(R.id.ivDoubleIcon).show(iconUrl)
    }

    /**
     * This overload passes the gender string together with the URL to `showProfileCircle` instead
     * of calling `show`.
     */
    fun setIcon(profileImageUrl: String, gender: String) {
        findViewById<CircleImageView>(R.id.ivDoubleIcon).showProfileCircle(profileImageUrl, gender)
    }

    fun setTitle(title: String) {
        findViewById<USparkTextView>(R.id.tvDoubleTitle).text = title
    }

    fun setSubTitle(subTitle: String) {
        findViewById<USparkTextView>(R.id.tvDoubleSubTitle).text = subTitle
    }

    /**
     * The callback takes no argument, unlike the one given to `init`, and whichever of the two is
     * set last is the one that runs.
     */
    fun setOnViewClickListener(onClicked: () -> Unit) {
        findViewById<ConstraintLayout>(R.id.clDoubleRoot).setOnClickListener {
            onClicked()
        }
    }

    /**
     * Always applies the fixed `bg_list_item_first` drawable to the root layout, replacing its
     * current background.
     */
    fun setDarkModeBackgroundFirstItem() {
        findViewById<ConstraintLayout>(R.id.clDoubleRoot).background = ContextCompat.getDrawable(
            context, R.drawable.bg_list_item_first
        )
    }
}
