/*
 * Binds the caller's post list to rows of item_class_post. Each bind rebuilds the row's image and
 * file children and routes row, image and file taps back through the three lambdas. The adapter
 * keeps no state of its own beyond the reference to the list.
 */
package au.edu.quametra.presentation.collaboration.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import au.edu.quametra.R
import whiz.u.library.data.entity.Attachment
import whiz.u.library.data.entity.Post
import whiz.u.library.extension.toAttachmentFiles
import whiz.u.library.extension.toAttachmentImages
import whiz.u.library.widget.collaboration.detail.post.ClassPostImageView
import whiz.u.library.widget.collaboration.detail.post.ClassPostProfileHeaderView
import whiz.u.library.widget.general.USparkTextView

/**
 * The post feed of a class: each row shows the author header, the message, the images and the
 * file names of one post. The adapter keeps the caller's list, so the caller refills it in place
 * and notifies.
 */
class ClassPostAdapter(
    private val context: Context,
    private val color: Int,
    private val posts: List<Post>,
    private val onPostClicked: (post: Post) -> Unit,
    private val onImageClicked: (imageView: ImageView, imageUrl: String) -> Unit,
    private val onFileClicked: (attachment: Attachment) -> Unit
) : RecyclerView.Adapter<ClassPostAdapter.ViewHolder>() {

    /**
     * A plain holder; views are looked up in onBindViewHolder on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * Inflated with the adapter's context; RecyclerView attaches it to the parent itself.
         */
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_class_post, parent, false))
    }

    /**
     * Read from the shared list, so it reflects the caller's latest refill once the adapter is
     * notified.
     */
    override fun getItemCount() = posts.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull skips a position the list no longer has instead of throwing.
        val post = posts.getOrNull(position) ?: return
        val itemView = holder.itemView

        // The class colour tints the header, and isRead is passed so the header can show it.
        itemView.findViewById<ClassPostProfileHeaderView>(R.id.vPostHeader)
            .init(post.author, post.createdAt, post.updatedAt, post.isRead, color)

        itemView.findViewById<USparkTextView>(R.id.tvMessage).apply {
            text = post.message
            setLinkTextColor(color)
            // A blank message hides the text view, so the row has no empty gap.
            visibility = if (post.message.isBlank()) View.GONE else View.VISIBLE
        }

        // Rows are recycled, so both attachment lists are rebuilt on every bind.
        itemView.findViewById<LinearLayout>(R.id.llImage).apply {
            removeAllViews()
            post.attachments.toAttachmentImages().forEach { attachment ->
                addView(ClassPostImageView(context).apply {
                    // Only the image URL reaches the caller, together with the view that was
                    // tapped.
                    init(attachment) { imageView, image -> onImageClicked(imageView, image.url) }
                })
            }
            // With no images the container is hidden.
            visibility = if (childCount == 0) View.GONE else View.VISIBLE
        }

        itemView.findViewById<LinearLayout>(R.id.llFile).apply {
            removeAllViews()
            post.attachments.toAttachmentFiles().forEach { attachment ->
                addView(USparkTextView(context).apply {
                    text = attachment.name
                    setTextColor(color)
                    setOnClickListener { onFileClicked(attachment) }
                })
            }
            // With no files the container is hidden.
            visibility = if (childCount == 0) View.GONE else View.VISIBLE
        }

        // A tap anywhere on the row opens the post captured for this bind.
        itemView.setOnClickListener { onPostClicked(post) }
    }
}
