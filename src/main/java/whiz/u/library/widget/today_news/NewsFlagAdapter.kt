/*
 * Feeds a RecyclerView with one NewsFlagView per NewsDetail, binding each item's data and click
 * callback. The first and last items get their own horizontal padding. The list is kept as given,
 * and its size is the item count.
 */
package whiz.u.library.widget.today_news

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.NewsDetail
import whiz.u.library.extension.toDP

class NewsFlagAdapter(
    private val context: Context,
    private val newsDetail: List<NewsDetail>,
    private val onNewsClicked: (NewsDetail) -> Unit
) : RecyclerView.Adapter<NewsFlagAdapter.ViewHolder>() {

    /**
     * Both values are 16 converted with toDP for this context. The border value goes on the list's
     * outer edges and the item value goes between items.
     */
    private val defaultBorderPadding = 16.toDP(context)
    private val defaultItemPadding = 16.toDP(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(NewsFlagView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT
            )
        })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull makes a position outside the list bind nothing rather than throw.
        newsDetail.getOrNull(position)?.let { news ->
            (holder.itemView as? NewsFlagView)?.init(news, onNewsClicked)
            // when takes the first match, so a single item (where 0 is also lastIndex) gets border
            // padding only on the left. With three items, 0 gets a left border, 1 gets item
            // padding on both sides, and 2 gets a right border.
            when (position) {
                0 -> {
                    holder.itemView.setPadding(defaultBorderPadding, 0, defaultItemPadding, 0)
                }
                newsDetail.lastIndex -> {
                    holder.itemView.setPadding(defaultItemPadding, 0, defaultBorderPadding, 0)
                }
                else -> {
                    holder.itemView.setPadding(defaultItemPadding, 0, defaultItemPadding, 0)
                }
            }
        }
    }

    override fun getItemCount(): Int = newsDetail.size

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
