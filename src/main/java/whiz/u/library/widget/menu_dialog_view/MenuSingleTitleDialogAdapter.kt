/*
 * A RecyclerView adapter that lists plain string choices, one MenuSingleTitleDialogChoiceItemView
 * per row. When a row is tapped, the adapter passes that row's text to onChoiceClicked. Rows are
 * built in onCreateViewHolder and filled in onBindViewHolder from items.choices by position.
 */
package whiz.u.library.widget.menu_dialog_view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.collections.getOrNull

class MenuSingleTitleDialogAdapter(private val context: Context,
                                   private val items: Item,
                                   private val onChoiceClicked: (choiceContent: String) -> Unit)
    : RecyclerView.Adapter<MenuSingleTitleDialogAdapter.ViewHolder>() {

    // ========================================================================
    // region ViewHolder class
    // ========================================================================
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)
    // endregion

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = MenuSingleTitleDialogChoiceItemView(context).apply {
            // Rows fill the list's width and take their height from their content.
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull skips binding when the position is past the end of choices, which leaves the
        // row with whatever it showed before.
        items.choices.getOrNull(position)?.let { choiceContent ->
            (holder.itemView as? MenuSingleTitleDialogChoiceItemView)?.init(choiceContent, onChoiceClicked)
        }
    }

    override fun getItemCount(): Int {
        // The count is read from choices each time, so it follows whatever list the Item currently
        // holds.
        return items.choices.size
    }

    data class Item(var choices: List<String>)
}
