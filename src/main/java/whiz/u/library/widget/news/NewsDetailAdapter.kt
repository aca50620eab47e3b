/*
 * Renders a list of NewsContent blocks in a RecyclerView where every row is a NewsDetailWidget.
 * getItemViewType turns each block's type and header level into a NewsItemType code.
 * onBindViewHolder uses that code to choose which widget init overload to call, what to pass to it
 * and what padding to apply. The text size string is shared by all rows and is only read at bind
 * time, so updateData forces a rebind for a new size to show.
 */
package whiz.u.library.widget.news

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.NewsContent
import whiz.u.library.data.enumeration.NewsDataType
import whiz.u.library.extension.toDP

/**
 * newsContents is only read here. textSize is the only state that changes, and only updateData
 * changes it. onImageClicked is handed to the widget for every type except LIST.
 */
class NewsDetailAdapter(private val context: Context,
                        private var textSize: String,
                        private val newsContents: List<NewsContent>,
                        private val onImageClicked : (ImageView, String) -> Unit) : RecyclerView.Adapter<NewsDetailAdapter.ViewHolder>() {


    /**
     * value is the int RecyclerView receives as the view type. HEADER is used only for level-1
     * headers. LIST also serves as the fallback for unknown block types and missing positions.
     */
    enum class NewsItemType(val value: Int) {
        HEADER(0),
        HEADER_SMALL(1),
        PARAGRAPH(2),
        IMAGE(3),
        LIST(4)
    }
    /**
     * Called with no argument, it keeps the current size and simply rebinds every row.
     * notifyDataSetChanged is what lets a new size reach rows already on screen.
     */
    fun updateData(fontSize: String = textSize) {
        textSize = fontSize
        notifyDataSetChanged()
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            // Both branches build the same full-width, wrap-content NewsDetailWidget, so the
            // holder does not depend on viewType; only binding differs by type.
            NewsItemType.PARAGRAPH.value, NewsItemType.HEADER_SMALL.value, NewsItemType.IMAGE.value, NewsItemType.LIST.value -> {
                ViewHolder(
                    NewsDetailWidget(context).apply {
                        this.layoutParams = RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT
                        )
                    }
                )
            }
            else -> {
                ViewHolder(
                    NewsDetailWidget(context).apply {
                        this.layoutParams = RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT
                        )
                    }
                )
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position past the end of the list leaves the holder unbound instead of throwing.
        val newsContent = newsContents.getOrNull(position) ?: return
        when (getItemViewType(position)) {
            NewsItemType.HEADER.value -> {
                (holder.itemView as? NewsDetailWidget)?.let {
                    it.init(textSize, newsContent.data.text, NewsItemType.HEADER.value, onImageClicked = onImageClicked)
                    // Every type gives the last row 30dp top and 32dp bottom padding. For example,
                    // with 5 items, a level-1 header at position 0 gets 30dp top and 12dp bottom,
                    // while position 4 gets 30dp and 32dp.
                    if(position == newsContents.size - 1){
                        it.setPadding(8.toDP(it.context), 30.toDP(it.context), 8.toDP(it.context), 32.toDP(it.context))
                    }else {
                        it.setPadding(8.toDP(it.context), 30.toDP(it.context), 8.toDP(it.context), 12.toDP(it.context))
                    }
                }

            }
            NewsItemType.HEADER_SMALL.value -> {
                (holder.itemView as? NewsDetailWidget)?.let {
                    it.init(textSize, newsContent.data.text, NewsItemType.HEADER_SMALL.value, onImageClicked = onImageClicked)
                    if(position == newsContents.size - 1){
                        it.setPadding(8.toDP(it.context), 30.toDP(it.context), 8.toDP(it.context), 32.toDP(it.context))
                    }else {
                        it.setPadding(8.toDP(it.context), 30.toDP(it.context), 8.toDP(it.context), 12.toDP(it.context))
                    }
                }
            }
            NewsItemType.PARAGRAPH.value -> {
                (holder.itemView as? NewsDetailWidget)?.let {
                    it.init(textSize, newsContent.data.text, NewsItemType.PARAGRAPH.value, onImageClicked = onImageClicked)
                    if(position == newsContents.size - 1) {
                        it.setPadding(8.toDP(it.context), 30.toDP(it.context), 8.toDP(it.context), 32.toDP(it.context))
                    }else {
                        // Paragraphs that are not last get 8dp on all sides.
                        it.setPadding(8.toDP(it.context), 8.toDP(it.context), 8.toDP(it.context), 8.toDP(it.context))
                    }

                }
            }
            NewsItemType.IMAGE.value -> {
                (holder.itemView as? NewsDetailWidget)?.let {
                    // Image rows pass the file URL where other types pass text, followed by the
                    // caption and the click callback positionally.
                    it.init(textSize, newsContent.data.file.url, NewsItemType.IMAGE.value, newsContent.data.caption,onImageClicked)
                    if(position == newsContents.size - 1) {
                        it.setPadding(8.toDP(it.context), 30.toDP(it.context), 8.toDP(it.context), 32.toDP(it.context))
                    }else {
                        it.setPadding(8.toDP(it.context), 16.toDP(it.context), 8.toDP(it.context), 16.toDP(it.context))
                    }
                }
            }
            else -> {
                (holder.itemView as? NewsDetailWidget)?.let {
                    // LIST rows, including blocks of unknown type, use the items overload with no
                    // callback. Rows that are not last get a 24dp left indent and 6dp vertical
                    // padding.
                    it.init(textSize, newsContent.data.items)
                    if(position == newsContents.size - 1) {
                        it.setPadding(8.toDP(it.context), 30.toDP(it.context), 8.toDP(it.context), 32.toDP(it.context))
                    }else {
                        it.setPadding(24.toDP(it.context), 6.toDP(it.context), 8.toDP(it.context), 6.toDP(it.context))
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return newsContents.size
    }

    override fun getItemViewType(position: Int): Int {
        // getOrNull keeps an out-of-range position from throwing; a null result falls through to
        // LIST.
        val newsContent = newsContents.getOrNull(position)
        return if(newsContent != null) {
            when {
                newsContent.type == NewsDataType.HEADER.type -> {
                    // Only a level of exactly 1 gives a large header; level 2, 3 or any other
                    // value gives HEADER_SMALL.
                    if (newsContent.data.level == 1) NewsItemType.HEADER.value else NewsItemType.HEADER_SMALL.value
                }
                newsContent.type == NewsDataType.PARAGRAPH.type -> NewsItemType.PARAGRAPH.value
                newsContent.type == NewsDataType.IMAGE.type -> NewsItemType.IMAGE.value
                else -> NewsItemType.LIST.value
            }
        }
        else NewsItemType.LIST.value
    }

}
