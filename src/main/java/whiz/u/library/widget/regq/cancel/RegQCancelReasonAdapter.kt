package whiz.u.library.widget.regq.cancel

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R

class RegQCancelReasonAdapter(
    private val context: Context,
    private val reasonList: List<String>
) : RecyclerView.Adapter<RegQCancelReasonAdapter.ViewHolder>() {

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {}

    /**
     * -1 means no reason chosen yet; getSelectedReason turns it into an empty string.
     */
    private var selectedItemPosition = -1 // Track the selected item position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = RegQCancelReasonItemView(context)
        view.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT
        )

        return ViewHolder(view)
    }

    override fun getItemCount(): Int = reasonList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Positions past the list end bind nothing and keep whatever the recycled view last
        // showed.
        val reason = reasonList.getOrNull(position) ?: return
        val isSelected = position == selectedItemPosition

        // Bind reason and selection state to the item view
        (holder.itemView as? RegQCancelReasonItemView)?.init(reason, isSelected)

        // Change the background drawable based on whether the item is selected
        val drawableResId =
            if (isSelected) R.drawable.selected_tag_reason else R.drawable.unselected_tag_reason
        // The background has to be set on every bind, since recycled views keep the previous
        // item's drawable.
        holder.itemView.setBackgroundResource(drawableResId)

        // Set click listener for the item
        holder.itemView.setOnClickListener {
            // Update selected item position
            selectedItemPosition = position
            // A full refresh is used because both the old and the new selected item need
            // rebinding; only one item can be selected at a time.
            notifyDataSetChanged() // Notify the adapter to refresh the view
        }
    }

    /**
     * Returns "" for -1 or any index outside the list.
     */
    fun getSelectedReason(): String {
        return reasonList.getOrNull(selectedItemPosition) ?: ""
    }
}
