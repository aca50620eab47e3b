/*
 * Binds a list of class groups to grid cells. Each cell is a ClassWithSharedSectionView created in
 * code with full width and wrapped height. The adapter holds the list by reference, so a caller
 * that changes it must notify the adapter itself.
 */
package whiz.u.library.widget.collaboration.class_list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.ClassGroup
import whiz.u.library.widget.collaboration.class_shared_section.ClassWithSharedSectionView

class ClassListAdapter(
    private val items: List<ClassGroup>,
    private val onClassGroupClicked: (ClassGroup) -> Unit
) : RecyclerView.Adapter<ClassListAdapter.ViewHolder>() {
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ClassWithSharedSectionView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull and the safe cast skip binding when the position is out of range or the item
        // view is another type. In either case the cell keeps whatever it showed before.
        val data = items.getOrNull(position)
        (holder.itemView as? ClassWithSharedSectionView)?.apply {
            if (data != null) init(data, onClassGroupClicked)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
