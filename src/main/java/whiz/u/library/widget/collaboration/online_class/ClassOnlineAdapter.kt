/*
 * Shows each PlatformOnlineClass in a TodayOnlineClassWidgetView built in code and passes the
 * click callback through to it. onCreateViewHolder gives every view full width and wrapped height.
 * onBindViewHolder fills the view and then sets its margins so that only the first item gets a
 * leading gap and only the last gets a trailing one.
 */
package whiz.u.library.widget.collaboration.online_class

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.PlatformOnlineClass
import whiz.u.library.extension.toDP
import whiz.u.library.widget.today_online_class_view.TodayOnlineClassWidgetView

class ClassOnlineAdapter(
    private val context: Context,
    private val items: List<PlatformOnlineClass>,
    private val onOnlineClassClicked: (String) -> Unit
)  : RecyclerView.Adapter<ClassOnlineAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            TodayOnlineClassWidgetView(context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        )
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull skips binding for a position outside the list instead of throwing.
        items.getOrNull(position)?.let { platformOnlineClass ->
            val widget = holder.itemView as? TodayOnlineClassWidgetView
            widget?.let {
                it.init(platformOnlineClass, onOnlineClassClicked, false)

                // Set margins on the first and last items
                val layoutParams = it.layoutParams as RecyclerView.LayoutParams
                // The edge gap is 30 when USparkLibrary.isStudent and 12 otherwise, converted to
                // pixels by toDP.
                val tenMargin = if (USparkLibrary.isStudent) 30.toDP(it.context) else 12.toDP(it.context)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // Both margins are cleared first because views are recycled, so a view that
                    // once showed item 0 would otherwise keep its start gap at a later position.
                    layoutParams.marginStart = 0
                    layoutParams.marginEnd = 0
                    // With one item its index is both 0 and lastIndex, but the first branch wins,
                    // so it gets only the start gap.
                    when (items.indexOf(platformOnlineClass)) {
                        0 -> layoutParams.marginStart = tenMargin
                        items.lastIndex -> layoutParams.marginEnd = tenMargin
                    }
                }

                // Assigning layoutParams again makes the view lay itself out with the changed
                // margins.
                it.layoutParams = layoutParams
            }
        }
    }
}
