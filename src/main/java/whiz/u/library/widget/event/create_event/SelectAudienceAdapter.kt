/*
 * Binds a list of Audience entries to SelectAudienceItem rows. Each bind fills a row from its
 * Audience and sets a click listener that flips the row's checkmark. The listener then reports the
 * position and the new state through onSelectAudience. The adapter never changes the Audience
 * itself and leaves that to the callback.
 */
package whiz.u.library.widget.event.create_event

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.Audience

class SelectAudienceAdapter(
    private val context: Context,
    private val audiences: List<Audience>,
    internal val onSelectAudience: (Int, Boolean) -> Unit
) : RecyclerView.Adapter<SelectAudienceAdapter.ViewHolder>() {
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = SelectAudienceItem(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position past the end of the list leaves the holder unbound instead of throwing.
        audiences.getOrNull(position)?.let {
            (holder.itemView as? SelectAudienceItem)?.apply {
                init(context, it)
                setOnClickListener {
                    // The current state comes from the row's checkmark visibility, not from the
                    // Audience. A click on a visible checkmark hides it and reports false.
                    if (isChecked) {
                        unCheck()
                        onSelectAudience(position, false)
                    } else {
                        check()
                        onSelectAudience(position, true)
                    }
                }
            }
        }
    }

    override fun getItemCount() = audiences.size
}
