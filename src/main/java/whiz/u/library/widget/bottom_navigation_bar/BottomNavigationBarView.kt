/*
 * Builds a row of navigation items inside the layout's llNavigation container and restyles them as
 * the selection changes. init must run first: it fills the container, selects the first entry and
 * reports it through onSelected. After that, taps go through setSelection, which compares view
 * ids, while updateImage picks a child by its position in the row. Each method looks the container
 * up again and casts every child to BottomNavigationBarItemView.
 */
package whiz.u.library.widget.bottom_navigation_bar

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import whiz.u.library.R
import whiz.u.library.data.entity.BottomNavigationBarItem
import whiz.u.library.extension.inflate

class BottomNavigationBarView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_bottom_navition_bar)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_bottom_navition_bar)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_bottom_navition_bar)
    }

    fun init(
        context: Context,
        imageList: List<BottomNavigationBarItem>,
        onSelected: (Int) -> Unit
    ) {
        val llNavigation = findViewById<LinearLayout>(R.id.llNavigation)
        // Clearing first lets init run again with a new list without adding the items twice.
        llNavigation.removeAllViews()
        // The first item starts out selected
        var isChecked = false
        imageList.forEach {
            val item = BottomNavigationBarItemView(context)
            // Zero width with weight 1 splits the row evenly, so four entries each get a quarter.
            val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.weight = 1F
            item.layoutParams = params
            // The view id carries the entry's id, and setSelection later matches against it.
            item.id = it.id
            // A tap restyles the whole row first, then forwards the Int the item reports to the
            // caller.
            item.init(context, it) {
                setSelection(it)
                onSelected(it)
            }
            when (isChecked) {
                true -> {
                    item.setUnSelectedImage()
                    item.setUnselectedText()
                }
                false -> {
                    item.setSelectedImage()
                    item.setSelectedText()
                    // onSelected fires here during init, once, for the first entry only; an empty
                    // list adds nothing and never calls it.
                    onSelected(it.id)
                    isChecked = true
                }
            }
            llNavigation.addView(item)
        }
    }

    /**
     * Marks the item whose view id matches as selected and all other items as unselected
     * @param selectedIndex The view id of the bottom navigation bar item to select
     */
    fun setSelection(selectedIndex: Int) {
        val llNavigation = findViewById<LinearLayout>(R.id.llNavigation)
        llNavigation.children.forEach { view ->
            (view as BottomNavigationBarItemView).run {
                // Matching is by view id, so items that share an id would all look selected, and
                // an id that matches none leaves every item unselected.
                when (this.id) {
                    selectedIndex -> {
                        setSelectedImage()
                        setSelectedText()
                    }
                    else -> {
                        setUnSelectedImage()
                        setUnselectedText()
                    }
                }
            }
        }
    }

    fun updateImage(selectedIndex: Int, imageUrl: String, gender: Long) {
        val llNavigation = findViewById<LinearLayout>(R.id.llNavigation)
        llNavigation.children.forEachIndexed{ index, view ->
            (view as BottomNavigationBarItemView).run {
                // Unlike setSelection, this compares the child's position, so 0 is the leftmost
                // item; an index past the end changes nothing.
                if(index == selectedIndex) {
                    this.updateImage(imageUrl, gender)
                }
            }
        }
    }
}
