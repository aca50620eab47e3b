/*
 * Adapts a fixed list of MenuItem entries into MenuSingleTitleView rows, handing each row its item
 * and the shared click callback when it is bound.
 */
package whiz.u.library.widget.about_us

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.MenuItem
import whiz.u.library.extension.toDP
import whiz.u.library.widget.menu.MenuSingleTitleView

class AboutUsAdapter(
    private val context: Context,
    private val menus: List<MenuItem>,
    private val onMenuClicked: (appMenu: MenuItem) -> Unit
) : RecyclerView.Adapter<AboutUsAdapter.ViewHolder>() {

    override fun getItemCount(): Int = menus.size

    /**
     * Rows are built in code, so the full-width, wrap-height layout params and a vertical padding
     * of 4 passed through toDP are all set here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = MenuSingleTitleView(context).apply {
            setPadding(0, 4.toDP(context), 0, 4.toDP(context))
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binding does nothing when the position is outside the list or the row is not a
        // MenuSingleTitleView.
        menus.getOrNull(position)?.let { menu ->
            (holder.itemView as? MenuSingleTitleView)?.init(menu, onMenuClicked)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
