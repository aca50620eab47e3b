/*
 * Shows a guardian's profile header, a pull-to-refresh layout and a menu list. init sets up the
 * header, the refresh callback and a MenuAdapter over the menuItems list. refreshMenu later
 * replaces that list's contents in place and notifies the adapter. setSwipeRefreshLayoutLoading
 * turns the refresh spinner on or off.
 */
package whiz.u.library.widget.guardian.menu

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.view_guardian_menu_activity.view.*

import whiz.u.library.R
import whiz.u.library.data.entity.Guardian
import whiz.u.library.data.entity.MenuItem
import whiz.u.library.extension.inflate
import whiz.u.library.widget.menu.menu_fragment.MenuAdapter

class GuardianMenuActivityView: ConstraintLayout {
    /**
     * The same list object is handed to MenuAdapter in init, so it must only be changed in place.
     * If it were reassigned, the adapter would keep the old list.
     */
    private var menuItems: MutableList<MenuAdapter.Item> = mutableListOf()

    init {
        inflate(R.layout.view_guardian_menu_activity)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun init(
        guardian: Guardian,
        onImageClicked: () -> Unit,
        onRefreshSwiped: () -> Unit,
        onEnableMenuClicked: (MenuItem) -> Unit,
        onDisableMenuClicked: (MenuItem) -> Unit
    ) {
        vGuardianProfile.init(guardian, onImageClicked)

        srlMenu.setOnRefreshListener { onRefreshSwiped() }

        rvMenu.apply {
            val context = rvMenu.context
            this.layoutManager = LinearLayoutManager(context)
            adapter = MenuAdapter(context, menuItems, onEnableMenuClicked, onDisableMenuClicked)
        }
    }

    fun setSwipeRefreshLayoutLoading(isLoading: Boolean?) {
        // A null value counts as not loading.
        srlMenu.isRefreshing = isLoading == true
    }

    fun refreshMenu(menuItem: List<MenuAdapter.Item>) {
        menuItems.clear()
        menuItems.addAll(menuItem)
        // If init has not set an adapter yet, the list still changes but nothing is notified.
        rvMenu?.adapter?.notifyDataSetChanged()
    }

    fun updateGuardian(url: String, gender: Long) {
        vGuardianProfile.updateGuardian(url, gender)
    }
}
