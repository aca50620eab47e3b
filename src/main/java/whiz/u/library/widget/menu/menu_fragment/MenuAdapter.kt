/*
 * Shows a mixed list of menu rows in a RecyclerView, one row per Item: header titles,
 * descriptions, single- and double-title menu entries, dividers and advisor entries.
 * getItemViewType turns each Item's MenuType into its integer value, onCreateViewHolder builds the
 * matching custom view for that value, and onBindViewHolder casts the holder's view back and fills
 * it. The background of description and single-title rows depends on the types of the neighbouring
 * items, so the order of the list shapes how rows are grouped. Menu rows receive one of two click
 * callbacks, picked by the MenuItem's isEnable flag.
 */
package whiz.u.library.widget.menu.menu_fragment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.data.entity.MenuItem
import whiz.u.library.widget.advisor.advisor_menu_view.AdvisorMenuView
import whiz.u.library.widget.menu.MenuDescriptionView
import whiz.u.library.widget.menu.MenuDividerView
import whiz.u.library.widget.menu.MenuDoubleTitleView
import whiz.u.library.widget.menu.MenuHeaderTitleView
import whiz.u.library.widget.menu.MenuSingleTitleView

class MenuAdapter(
    context: Context,
    menus: List<Item>,
    onEnableMenuClicked: (MenuItem) -> Unit,
    onDisableMenuClicked: (MenuItem) -> Unit
) : RecyclerView.Adapter<MenuAdapter.ViewHolder>() {

    /**
     * Each value is used as the RecyclerView view-type id. getItemViewType and onCreateViewHolder
     * both match on it, so the numbers must stay distinct.
     */
    enum class MenuType(val value: Int) {
        HEADER(0),
        DESCRIPTION(1),
        SINGLE_TITLE(2),
        DOUBLE_TITLE(3),
        DIVIDER(4),
        ADVISOR(5)
    }

    /**
     * The list is read by index in getItemCount, getItemViewType and onBindViewHolder, so all
     * three see the same items in the same order.
     */
    private val context = context
    private val menus = menus
    private val onEnableMenuClicked = onEnableMenuClicked
    private val onDisableMenuClicked = onDisableMenuClicked

    /**
     * A plain holder with no cached children. Binding reaches the row by casting itemView to its
     * concrete view class.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * content is read only for HEADER and DESCRIPTION rows, and menu only for SINGLE_TITLE,
     * DOUBLE_TITLE and ADVISOR rows. DIVIDER rows use neither.
     */
    data class Item(
        val type: MenuType,
        val content: String? = null,
        val menu: MenuItem? = null
    )

    /**
     * Every row is built with the adapter's own context, not the parent's, and sized to full width
     * with wrapped height. Any unknown viewType falls back to a header view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when {
            viewType == MenuType.HEADER.value -> MenuHeaderTitleView(context).apply { layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT) }.let { ViewHolder(it) }
            viewType == MenuType.DESCRIPTION.value -> MenuDescriptionView(context).apply { layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT) }.let { ViewHolder(it) }
            viewType == MenuType.SINGLE_TITLE.value -> MenuSingleTitleView(context).apply { layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT) }.let { ViewHolder(it) }
            viewType == MenuType.DOUBLE_TITLE.value -> MenuDoubleTitleView(context).apply { layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT) }.let { ViewHolder(it) }
            viewType == MenuType.DIVIDER.value -> MenuDividerView(context).apply { layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT) }.let { ViewHolder(it) }
            viewType == MenuType.ADVISOR.value -> AdvisorMenuView(context).apply { layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT) }.let { ViewHolder(it) }
            else -> MenuHeaderTitleView(context).apply { layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT) }.let { ViewHolder(it) }
        }
    }

    /**
     * The count is the list size. Dividers count too, so the positions used for neighbour lookups
     * match list indices.
     */
    override fun getItemCount(): Int = menus.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull yields null at either end of the list. At position 0, itemBefore is null,
        // which the checks below treat as neither DIVIDER nor DESCRIPTION.
        val item = menus.getOrNull(position)
        val itemBefore = menus.getOrNull(position - 1)
        val itemAfter = menus.getOrNull(position + 1)

        // Inside this block, this is the row view. Each as? cast binds nothing when the view class
        // doesn't match the item type.
        with(holder.itemView) {
            item?.also {
                when(it.type) {
                    // HEADER items must carry non-null content, otherwise the !! throws a
                    // NullPointerException.
                    MenuType.HEADER -> {
                        (this as? MenuHeaderTitleView)?.also { view ->
                            view.init(it.content!!)
                        }
                    }
                    // DESCRIPTION items also need non-null content. Their background is "first"
                    // only when the next item is a SINGLE_TITLE; every other case, including the
                    // list's last item, gets "single".
                    MenuType.DESCRIPTION -> {
                        (this as? MenuDescriptionView)?.also { view ->
                            view.init(it.content!!)
                            view.setDarkModeBackground(
                                when {
                                    itemAfter?.type != MenuType.SINGLE_TITLE -> R.drawable.bg_list_item_single
                                    itemAfter?.type == MenuType.SINGLE_TITLE -> R.drawable.bg_list_item_first
                                    else -> R.drawable.bg_list_item_middle
                                }
                            )
                        }
                    }
                    // menu must be non-null for this type. isEnable decides which callback goes to
                    // init; the background choice is the same in both branches.
                    MenuType.SINGLE_TITLE -> {
                        if (it.menu!!.isEnable)
                            (this as? MenuSingleTitleView)?.also { view ->
                                view.init(it.menu, onEnableMenuClicked)
                                view.setDarkModeBackground(
                                    when {
                                        // if above is description and below is not divider
                                        itemBefore?.type == MenuType.DESCRIPTION && itemAfter?.type != MenuType.DIVIDER -> {
                                            R.drawable.bg_list_item_last
                                        }
                                        // if above is description and below is divider
                                        itemBefore?.type == MenuType.DESCRIPTION && itemAfter?.type == MenuType.DIVIDER -> {
                                            R.drawable.bg_list_item_middle
                                        }
                                        // Checks run in order, so the description cases above take
                                        // priority. For example, [HEADER, SINGLE_TITLE,
                                        // SINGLE_TITLE] gives both titles "single", because no
                                        // divider is adjacent. [HEADER, SINGLE_TITLE, DIVIDER]
                                        // gives "first", and [DIVIDER, SINGLE_TITLE, DIVIDER]
                                        // reaches the else and gives "middle".
                                        itemAfter?.type != MenuType.DIVIDER && itemBefore?.type != MenuType.DIVIDER -> {
                                            R.drawable.bg_list_item_single
                                        }
                                        itemAfter?.type == MenuType.DIVIDER && itemBefore?.type != MenuType.DIVIDER -> {
                                            R.drawable.bg_list_item_first
                                        }
                                        // With a divider above and a non-divider (or nothing)
                                        // below, the row closes its group, e.g. [DIVIDER,
                                        // SINGLE_TITLE] as the last two items gives "last".
                                        itemAfter?.type != MenuType.DIVIDER && itemBefore?.type == MenuType.DIVIDER -> {
                                            R.drawable.bg_list_item_last
                                        }
                                        else -> {
                                            R.drawable.bg_list_item_middle
                                        }
                                    }
                                )
                            }
                        else
                            (this as? MenuSingleTitleView)?.also { view ->
                                view.init(it.menu, onDisableMenuClicked)
                                view.setDarkModeBackground(
                                    when {
                                        // if above is description and below is not divider
                                        itemBefore?.type == MenuType.DESCRIPTION && itemAfter?.type != MenuType.DIVIDER -> {
                                            R.drawable.bg_list_item_last
                                        }
                                        // if above is description and below is divider
                                        itemBefore?.type == MenuType.DESCRIPTION && itemAfter?.type == MenuType.DIVIDER -> {
                                            R.drawable.bg_list_item_middle
                                        }
                                        itemAfter?.type != MenuType.DIVIDER && itemBefore?.type != MenuType.DIVIDER -> {
                                            R.drawable.bg_list_item_single
                                        }
                                        itemAfter?.type == MenuType.DIVIDER && itemBefore?.type != MenuType.DIVIDER -> {
                                            R.drawable.bg_list_item_first
                                        }
                                        itemAfter?.type != MenuType.DIVIDER && itemBefore?.type == MenuType.DIVIDER -> {
                                            R.drawable.bg_list_item_last
                                        }
                                        else -> {
                                            R.drawable.bg_list_item_middle
                                        }
                                    }
                                )
                            }
                    }
                    // Double-title rows always use the first-item background, whatever their
                    // neighbours are, and it is applied before init.
                    MenuType.DOUBLE_TITLE -> {
                        if (it.menu!!.isEnable)
                            (this as? MenuDoubleTitleView)?.also { view ->
                                view.setDarkModeBackgroundFirstItem()
                                view.init(it.menu, onEnableMenuClicked)
                            }
                        else
                            (this as? MenuDoubleTitleView)?.also { view ->
                                view.setDarkModeBackgroundFirstItem()
                                view.init(it.menu, onDisableMenuClicked)
                            }
                    }
                    // Advisor rows get no background call here; only the callback changes with
                    // isEnable.
                    MenuType.ADVISOR -> {
                        if (it.menu!!.isEnable)
                            (this as? AdvisorMenuView)?.init(it.menu, onEnableMenuClicked)
                        else
                            (this as? AdvisorMenuView)?.init(it.menu, onDisableMenuClicked)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Returns the enum's integer for the item. A position outside the list maps to HEADER, the
     * same fallback onCreateViewHolder uses for unknown types.
     */
    override fun getItemViewType(position: Int): Int {
        return menus.getOrNull(position)?.let {
            when (it.type) {
                MenuType.HEADER -> MenuType.HEADER.value
                MenuType.DESCRIPTION -> MenuType.DESCRIPTION.value
                MenuType.SINGLE_TITLE -> MenuType.SINGLE_TITLE.value
                MenuType.DOUBLE_TITLE -> MenuType.DOUBLE_TITLE.value
                MenuType.DIVIDER -> MenuType.DIVIDER.value
                MenuType.ADVISOR -> MenuType.ADVISOR.value
            }
        } ?: MenuType.HEADER.value
    }

}
