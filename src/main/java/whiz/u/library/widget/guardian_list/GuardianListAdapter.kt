/*
 * Adapts a flat list of items to rows that are either a status header or a guardian entry.
 * getItemViewType picks the type from whether an item has a header. onCreateViewHolder turns that
 * type into a GuardianStatusHeaderView or a GuardianInfoView. onBindViewHolder passes the header
 * text or guardian to whichever view the holder has.
 */
package whiz.u.library.widget.guardian_list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.Guardian

class GuardianListAdapter(
    private val context: Context,
    private val guardianItems: List<Item>,
    private val onGuardianClicked: (String?, String?, String?) -> Unit,
) : RecyclerView.Adapter<GuardianListAdapter.ViewHolder>() {
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
        return guardianItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Only CONTENT creates a guardian row; any other type value, HEADER included, creates a
        // header row.
        return if (viewType == GuardianListAdapterViewtype.CONTENT.type) {
            ViewHolder(GuardianInfoView(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            })
        } else {
            ViewHolder(GuardianStatusHeaderView(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            })
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position outside the list binds an empty Item, which leaves the view as it was.
        val guardianItems = guardianItems.getOrNull(position) ?: Item()

        // The safe cast skips binding when the holder's view is a different kind, e.g. an Item
        // with both fields is typed HEADER, so its guardian is never bound.
        guardianItems.item?.let { guardianInfo ->
            (holder.view as? GuardianInfoView)?.init(
                guardianInfo,
                onGuardianClicked
            )
        }

        guardianItems.header?.let { header ->
            (holder.view as? GuardianStatusHeaderView)?.init(header)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = guardianItems.getOrNull(position)

        // Any non-null header, even an empty string, makes the row a header, whatever item holds.
        item?.header?.let {
            return GuardianListAdapterViewtype.HEADER.type
        }

        return GuardianListAdapterViewtype.CONTENT.type
    }

    /**
     * Meant to carry either header text or a guardian; both default to null, and an Item with
     * neither becomes an empty content row.
     */
    data class Item(
        val header: String? = null,
        val item: Guardian? = null,
    )

    enum class GuardianListAdapterViewtype(val type: Int) {
        HEADER(0),
        CONTENT(1)
    }
}
