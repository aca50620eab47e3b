/*
 * Adapts a flat list of AdviseeItem rows for a RecyclerView, mixing section headers with student
 * rows. getItemViewType marks a row as a header when its header text is non-null.
 * onCreateViewHolder builds an AdviseeListHeader or an AdviseeListItem for that type, and
 * onBindViewHolder passes the header text, or the student and both click callbacks, into the view.
 */
package whiz.u.library.widget.advisee.list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import whiz.u.library.data.entity.Student

class AdviseeListAdapter(
    private val context: Context,
    private val items: List<AdviseeItem>,
    private val onItemClickedListener: (Student) -> Unit,
    private val onImageClicked: (ImageView, Student) -> Unit
) : RecyclerView.Adapter<AdviseeListAdapter.ViewHolder>() {

    private var ADVISEE_ADAPTER_HEADER_TYPE: Int = 0
    private val ADVISEE_ADAPTER_ITEM_TYPE: Int = 1

    /**
     * A row with a null header must carry a non-null advisee, or binding it throws at the !!.
     */
    data class AdviseeItem(val header: String?, val advisee: Student?)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * Any view type other than the header value 0 gets a student row view.
         */
        val view = if (viewType == ADVISEE_ADAPTER_HEADER_TYPE) {
            AdviseeListHeader(context).apply {
                layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            }
        } else {
            AdviseeListItem(context).apply {
                layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            }
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull means an out-of-range position leaves the view unbound instead of throwing.
        val item = items.getOrNull(position)
        when (val view = holder.itemView) {
            else -> {
                if (item != null)
                    if (item.header == null)
                        (view as? AdviseeListItem)?.init(item.advisee!!, onItemClickedListener, onImageClicked)
                    else
                        (view as? AdviseeListHeader)?.init(item.header)

            }
        }
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // For example, AdviseeItem with header "A" and advisee null gives type 0 (header);
        // AdviseeItem with header null and a student gives type 1.
        return if (items[position].header == null) ADVISEE_ADAPTER_ITEM_TYPE else ADVISEE_ADAPTER_HEADER_TYPE
    }
}
