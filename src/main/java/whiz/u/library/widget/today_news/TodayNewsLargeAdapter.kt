/*
 * Shows a list of NewsDetail items in a RecyclerView, using a text-and-image view when an item's
 * coverImage is not blank and a text-only view otherwise. getItemViewType picks the type code,
 * onCreateViewHolder builds the matching view, and onBindViewHolder passes the item and click
 * callback to that view. Binding then sets padding by position so outer edges get border padding
 * and inner edges get item padding.
 */
package whiz.u.library.widget.today_news

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.NewsDetail
import whiz.u.library.extension.toDP

internal class TodayNewsLargeAdapter(
    private val context: Context,
    private val newsDetail : List<NewsDetail>,
    private val onNewsClicked: ((newsDetail: NewsDetail) -> Unit)
) : RecyclerView.Adapter<TodayNewsLargeAdapter.ViewHolder>() {

    /**
     * Border padding goes on the list's outer left and right edges and on every item's top; item
     * padding goes on edges between neighbouring items.
     */
    private val defaultBorderPadding = 16.toDP(context)
    private val defaultItemPadding = 16.toDP(context)

    enum class TodayNewsAdapterViewType(val type: Int)  {
        TEXT_ONLY(1),
        TEXT_IMAGE(2)
    }

    class ViewHolder(val view : View) : RecyclerView.ViewHolder(view)

    /**
     * Any viewType other than TEXT_IMAGE's code 2 gets a text-only view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        if (viewType == TodayNewsAdapterViewType.TEXT_IMAGE.type)
            ViewHolder(NewsLargeTextImageView(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            })
        else
            ViewHolder(NewsLargeTextOnlyView(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull skips binding for a position outside the list, and each safe cast skips init
        // when the view does not match the expected type.
        newsDetail.getOrNull(position)?.let { newsData ->
            if (holder.itemViewType == TodayNewsAdapterViewType.TEXT_IMAGE.type)
                (holder.itemView as? NewsLargeTextImageView)?.init(newsData, onNewsClicked)
            else
                (holder.itemView as? NewsLargeTextOnlyView)?.init(newsData, onNewsClicked)

            // Bottom padding is always 0. For example, with 3 items, position 0 gets border left
            // and item right, position 2 gets item left and border right, and position 1 gets item
            // padding on both sides.
            if (newsDetail.size == 1) {
                holder.itemView.setPadding(
                    defaultBorderPadding,
                    defaultBorderPadding,
                    defaultBorderPadding,
                    0
                )
            } else if (position == 0) {
                holder.itemView.setPadding(
                    defaultBorderPadding,
                    defaultBorderPadding,
                    defaultItemPadding,
                    0
                )
            } else if (position == newsDetail.lastIndex) {
                holder.itemView.setPadding(
                    defaultItemPadding,
                    defaultBorderPadding,
                    defaultBorderPadding,
                    0
                )
            } else {
                holder.itemView.setPadding(
                    defaultItemPadding,
                    defaultBorderPadding,
                    defaultItemPadding,
                    0
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isNewsImageExisted(position))
            TodayNewsAdapterViewType.TEXT_IMAGE.type
        else
            TodayNewsAdapterViewType.TEXT_ONLY.type
    }

    override fun getItemCount(): Int = newsDetail.size

    /**
     * Indexes the list directly, so position must be in range; a blank or whitespace-only
     * coverImage counts as having no image.
     */
    private fun isNewsImageExisted(position: Int) : Boolean = newsDetail[position].coverImage.isNotBlank()

}
