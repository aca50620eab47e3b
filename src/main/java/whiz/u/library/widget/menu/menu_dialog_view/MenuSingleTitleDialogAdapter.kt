/*
 * Feeds a RecyclerView with one choice row per string in Item.choices, colors each row from the
 * same index of Item.colors, and forwards taps to onChoiceClicked with the choice text.
 */
package whiz.u.library.widget.menu.menu_dialog_view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.extension.toDP

class MenuSingleTitleDialogAdapter(
    private val context: Context,
    private val items: Item,
    private val onChoiceClicked: (title: String) -> Unit
) : RecyclerView.Adapter<MenuSingleTitleDialogAdapter.ViewHolder>() {

    /**
     * Parallel lists matched by index; colors may be shorter than choices.
     */
    data class Item(
        var choices: List<String>,
        var colors: List<Int>
    )

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            MenuSingleTitleDialogChoiceItemView(
                context
            ).apply {
                // Rows fill the list's width and size their height to their content.
                layoutParams =
                    RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            }
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        items.let {
            val choice = it.choices.getOrNull(position)
            // Missing color entries fall back to fontPrimary; for example, three choices with one
            // color give the second and third rows the default.
            val color =
                it.colors.getOrNull(position) ?: ContextCompat.getColor(context, R.color.fontPrimary)

            if (choice != null) {
                (holder.itemView as? MenuSingleTitleDialogChoiceItemView)?.apply {
                    init(choice, color, onChoiceClicked)
                    // Sets 4dp top and bottom padding on every bind; setPadding replaces the old
                    // values, so rebinding does not grow it.
                    setPadding(0, 4.toDP(context), 0, 4.toDP(context))
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Only choices sets the count, so extra colors never add rows.
        return items.choices.size
    }
}
