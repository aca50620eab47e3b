/*
 * Builds a clickable menu row from a MenuItem, showing an optional icon and its title, and lets
 * callers swap the row's background drawable. Clicks reach the caller only after init has attached
 * the listener.
 */
package whiz.u.library.widget.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import whiz.u.library.R
import whiz.u.library.data.entity.MenuItem
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.widget.general.USparkTextView

class MenuSingleTitleView : LinearLayout {

    constructor(context: Context?) : super(context) {
        inflate(R.layout.view_menu_single_title)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_menu_single_title)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_menu_single_title)
    }

    fun init(menuItem: MenuItem, onItemClicked: (menuItem: MenuItem) -> Unit) {

        // A blank URL hides the icon with GONE, so it takes no space in the row.
        if (menuItem.iconUrl.isBlank()) {
            findViewById<ImageView>(R.id.ivSingleIcon).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.ivSingleIcon).show(menuItem.iconUrl)
        }
        val menu = findViewById<USparkTextView>(R.id.tvSingleTitle)
        menu.text = menuItem.title
        // The listener sits on the inner clSingleRoot layout, and each tap reports the same
        // MenuItem that was passed to init.
        findViewById<ConstraintLayout>(R.id.clSingleRoot).setOnClickListener {
            onItemClicked(menuItem)
        }
    }

    fun setDarkModeBackground(@DrawableRes background: Int){
        // This changes the inner root, not this LinearLayout itself; the argument must be a
        // drawable resource id.
        val r = findViewById<ConstraintLayout>(R.id.clSingleRoot)
        r.background = ContextCompat.getDrawable(context, background)
    }
}
