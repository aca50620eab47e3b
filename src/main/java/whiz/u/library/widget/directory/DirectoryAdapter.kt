/*
 * Turns a flat list of Item rows into two kinds of row view. getItemViewType picks the kind,
 * onCreateViewHolder builds a full-width, wrap-height view for that kind, and onBindViewHolder
 * fills it from the item at the same position. The list is held by reference, so changes made by
 * its owner appear once the owner notifies the adapter.
 */
package whiz.u.library.widget.directory

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.Directory

class DirectoryAdapter(
    private val context: Context,
    private val items: List<Item>,
    private val onDirectoriesClicked: (Directory) -> Unit
) : RecyclerView.Adapter<DirectoryAdapter.ViewHolder>() {

    enum class Type(val value: Int) {
        HEADER(0),
        ITEM(1)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)
    /**
     * An Item that has both fields becomes an ITEM row and its header is ignored; an Item with
     * neither becomes an empty header row.
     */
    data class Item(val header: String? = null, val directory: Directory? = null)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DirectoryAdapter.ViewHolder {
        /**
         * Any viewType other than 1 falls through to a header view.
         */
        if (viewType == Type.ITEM.value)
            return ViewHolder(DirectoryItemView(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            })

        return ViewHolder(DirectoryHeaderView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        })
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull and the as? casts skip binding quietly when the position or the view kind does
        // not match, instead of throwing.
        val item = items.getOrNull(position)
        item?.header?.let { header -> (holder.itemView as? DirectoryHeaderView)?.init(header) }
        item?.directory?.let { directory -> (holder.itemView as? DirectoryItemView)?.init(
            directory,
            onDirectoriesClicked
        ) }
    }

    override fun getItemViewType(position: Int): Int {
        val item = items.getOrNull(position)
        return if(item?.directory != null) Type.ITEM.value else Type.HEADER.value
    }

    override fun getItemCount() = items.size
}
