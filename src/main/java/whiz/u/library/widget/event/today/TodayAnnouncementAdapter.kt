/*
 * Feeds a horizontal RecyclerView with announcement cards and picks one of two small card views
 * per item by whether the announcement has a cover image. getItemViewType decides the type,
 * onCreateViewHolder builds the view that matches it, and onBindViewHolder casts the item view
 * back and fills it, passing isActivity through. When isActivity is true the first and last cards
 * get a 16dp edge inset. Every card sends its announcement to onAnnouncementClicked.
 */
package whiz.u.library.widget.event.today

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.Announcement
import whiz.u.library.extension.toDP
import whiz.u.library.widget.announcement.AnnouncementSmallTextImageView
import whiz.u.library.widget.announcement.AnnouncementSmallTextOnlyView

class TodayAnnouncementAdapter(
    private val context: Context,
    private val announcements: List<Announcement>,
    private var isActivity: Boolean,
    val onAnnouncementClicked : (Announcement)->Unit
) : RecyclerView.Adapter<TodayAnnouncementAdapter.ViewHolder>() {

    /**
     * Type codes returned by getItemViewType; any code other than TEXT_IMAGE builds the text-only
     * view.
     */
    enum class TodayAnnouncementAdapterViewType(val type: Int) {
        TEXT_ONLY(1),
        TEXT_IMAGE(2),
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = if (viewType == TodayAnnouncementAdapterViewType.TEXT_IMAGE.type) {
            AnnouncementSmallTextImageView(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    WRAP_CONTENT,
                    WRAP_CONTENT
                )
            }
        } else {
            AnnouncementSmallTextOnlyView(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    WRAP_CONTENT,
                    WRAP_CONTENT
                )
            }
        }

        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position past the end of the list leaves the holder untouched instead of throwing.
        val announcement = announcements.getOrNull(position) ?: return

        if (holder.itemViewType == TodayAnnouncementAdapterViewType.TEXT_IMAGE.type) {
            (holder.itemView as? AnnouncementSmallTextImageView)?.let {
                it.init(announcement, isActivity)
            }
        } else {
            (holder.itemView as? AnnouncementSmallTextOnlyView)?.let {
                it.init(announcement, isActivity)
            }
        }

        // Only one branch runs, so with a single item, where position 0 is also the last, only the
        // left 16dp padding is set.
        if(position == 0 && isActivity) {
            holder.itemView.setPadding(16.toDP(context),0,0,0)
        }else if(position == announcements.size-1 && isActivity){
            holder.itemView.setPadding(0,0,16.toDP(context),0)
        }

        holder.itemView.setOnClickListener {
            onAnnouncementClicked(announcement)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isAnnouncementImageExisted(position)) {
            TodayAnnouncementAdapterViewType.TEXT_IMAGE.type
        } else {
            TodayAnnouncementAdapterViewType.TEXT_ONLY.type
        }
    }

    override fun getItemCount() = announcements.size

    private fun isAnnouncementImageExisted(position: Int): Boolean {
        // A cover image that is empty or only whitespace selects TEXT_ONLY (1); any other value
        // selects TEXT_IMAGE (2).
        return announcements[position].let { it.coverImage.isNotBlank() }
    }
}
