/*
 * Items flow from the caller's list through getItemViewType, which maps isComment to a view type.
 * onCreateViewHolder then builds either a ClassPostCommentView or a PostView in code, and
 * onBindViewHolder fills the view according to its class. PostView is an inner class, so its bind
 * can read the adapter's theme colour and pass every tap straight to the constructor's callbacks.
 * No state is kept between binds apart from the views themselves, and the comment count shown on
 * the post is counted from the list on each bind.
 */
package whiz.u.library.widget.collaboration.detail.post

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.Attachment
import whiz.u.library.data.entity.Post
import whiz.u.library.extension.show
import whiz.u.library.extension.toAttachmentFiles
import whiz.u.library.extension.toAttachmentImages
import whiz.u.library.extension.toDP
import whiz.u.library.widget.general.USparkTextView

/**
 * The list of the post detail sheet: the post itself (an item with isComment false, normally the
 * first) followed by its comments. The adapter keeps the caller's list, so the caller changes it
 * in place and notifies.
 *
 * The post row shows the author header, the message, the images and file names, the like,
 * comment and seen counts with like (unlike, once liked) and comment actions, and links to the
 * users who liked or saw the post. Only instructors get the edit and delete options of the post.
 * Comment rows are ClassPostCommentViews.
 *
 * allMemberCount is the number of members of the class.
 */
class PostCommentAdapter(
    private val context: Context,
    private val themeColor: Int,
    private val postCommentItems: List<PostCommentItem>,
    private val allMemberCount: Int,
    private val onEditClick: (post: Post) -> Unit,
    private val onDeleteClick: (post: Post) -> Unit,
    private val onImageClick: (imageView: ImageView, attachment: Attachment) -> Unit,
    private val onAttachmentClick: (attachment: Attachment) -> Unit,
    private val onEmptyComment: () -> Unit,
    private val onPostClick: (post: Post) -> Unit,
    private val onLikeClick: (post: Post) -> Unit,
    private val onLikedUsersClick: () -> Unit,
    private val onSeenUsersClick: () -> Unit
) : RecyclerView.Adapter<PostCommentAdapter.ViewHolder>() {

    /**
     * Comments are carried as Post objects too; only isComment tells the two apart.
     */
    data class PostCommentItem(
        val post: Post,
        val isComment: Boolean
    )

    /**
     * A bare holder: binding goes through the class of itemView rather than through holder fields.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * getItemViewType returns these numbers; onCreateViewHolder builds a PostView for any value
     * other than COMMENT's.
     */
    enum class PostCommentViewType(val type: Int) {
        POST(1),
        COMMENT(2)
    }

    override fun getItemCount(): Int = postCommentItems.size

    /**
     * getOrNull makes an out-of-range position fall back to the post type instead of throwing.
     */
    override fun getItemViewType(position: Int): Int =
        if (postCommentItems.getOrNull(position)?.isComment == true) PostCommentViewType.COMMENT.type
        else PostCommentViewType.POST.type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = when (viewType) {
            PostCommentViewType.COMMENT.type -> ClassPostCommentView(context)
            else -> PostView(context)
        }
        // Views built in code have no layout params, so the row is given the full list width here.
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position beyond the end of the list leaves the row unbound.
        val item = postCommentItems.getOrNull(position) ?: return
        // The comment count is recounted from isComment on each bind, so it follows the list as it
        // is now rather than a count stored on the post.
        when (val view = holder.itemView) {
            is ClassPostCommentView -> view.init(item.post, themeColor, onPostClick)
            is PostView -> view.bind(item.post, postCommentItems.count { it.isComment })
        }
    }

    /**
     * The post row, built in code from the post widgets of this package.
     */
    private inner class PostView(context: Context) : LinearLayout(context) {

        /**
         * Created once per PostView and refilled by every bind.
         */
        private val vHeader = ClassPostProfileHeaderView(context)
        private val ivMore = ImageView(context)
        private val tvMessage = USparkTextView(context)
        private val llImage = LinearLayout(context)
        private val llFile = LinearLayout(context)
        private val tvCommentCount = USparkTextView(context)
        private val tvLike = USparkTextView(context)
        private val tvComment = USparkTextView(context)
        private val tvLikedUsers = USparkTextView(context)
        private val tvSeenUsers = USparkTextView(context)

        /**
         * From top to bottom: the header with the more icon, the message, images, files, the count
         * line, the like/comment row and the liked/seen row.
         */
        init {
            orientation = VERTICAL
            val padding = 16.toDP(context)
            setPadding(padding, 8.toDP(context), padding, 8.toDP(context))

            addView(LinearLayout(context).apply {
                orientation = HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(vHeader, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
                // The icon has a fixed 24dp size; the header takes the rest of the width through
                // its weight.
                addView(ivMore, LayoutParams(24.toDP(context), 24.toDP(context)))
            })
            addView(tvMessage.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                setPadding(0, 8.toDP(context), 0, 8.toDP(context))
            })
            addView(llImage.apply { orientation = VERTICAL })
            addView(llFile.apply { orientation = VERTICAL })
            addView(tvCommentCount.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                setPadding(0, 8.toDP(context), 0, 0)
            })
            addView(actionRow(tvLike, tvComment))
            addView(actionRow(tvLikedUsers, tvSeenUsers))
        }

        /**
         * Both views get equal halves of the row through zero width and weight 1.
         */
        private fun actionRow(first: USparkTextView, second: USparkTextView) =
            LinearLayout(context).apply {
                orientation = HORIZONTAL
                listOf(first, second).forEach { textView ->
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    textView.gravity = Gravity.CENTER
                    textView.setPadding(0, 8.toDP(context), 0, 8.toDP(context))
                    addView(textView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
                }
            }

        fun bind(post: Post, commentCount: Int) {
            vHeader.init(post.author, post.createdAt, post.updatedAt, post.isRead, themeColor)

            // Posts are made by instructors, so only they are offered the edit and delete options.
            if (USparkLibrary.isStudent) {
                // With the icon GONE, the weighted header spreads over the full row.
                ivMore.visibility = View.GONE
            } else {
                ivMore.visibility = View.VISIBLE
                ivMore.show(R.drawable.ic_more_vertical)
                // Set on every bind so the menu acts on the post now shown, not on one from an
                // earlier bind.
                ivMore.setOnClickListener { showPostOptions(post) }
            }

            tvMessage.apply {
                text = post.message
                setLinkTextColor(themeColor)
                // Blank messages, including ones made only of whitespace, take no space.
                visibility = if (post.message.isBlank()) View.GONE else View.VISIBLE
            }

            // Rows are recycled, so both attachment lists are rebuilt on every bind.
            llImage.apply {
                removeAllViews()
                post.attachments.toAttachmentImages().forEach { attachment ->
                    addView(ClassPostImageView(context).apply {
                        // The lambda only forwards the tapped view and its attachment to
                        // onImageClick.
                        init(attachment) { imageView, image -> onImageClick(imageView, image) }
                    })
                }
                // childCount is read after the rebuild, so a post without images hides the block.
                visibility = if (childCount == 0) View.GONE else View.VISIBLE
            }
            llFile.apply {
                removeAllViews()
                post.attachments.toAttachmentFiles().forEach { attachment ->
                    addView(USparkTextView(context).apply {
                        text = attachment.name
                        setTextColor(themeColor)
                        setPadding(0, 4.toDP(context), 0, 4.toDP(context))
                        setOnClickListener { onAttachmentClick(attachment) }
                    })
                }
                // Same rule for files: with no file names, the block is hidden.
                visibility = if (childCount == 0) View.GONE else View.VISIBLE
            }

            // The arguments go in the order like count, comment count, seen count.
            tvCommentCount.text =
                resources.getString(R.string.class_post_interaction_count, post.likeCount, commentCount, post.seenCount)
            tvLike.apply {
                // Only the label changes with isLiked; the same onLikeClick is called either way.
                text = resources.getString(if (post.isLiked) R.string.class_post_unlike else R.string.class_post_like)
                setTextColor(themeColor)
                setOnClickListener { onLikeClick(post) }
            }
            // Commenting happens in the sheet's message field, which this action opens.
            tvComment.apply {
                text = resources.getString(R.string.class_post_comment)
                setTextColor(themeColor)
                setOnClickListener { onEmptyComment() }
            }
            tvLikedUsers.apply {
                text = resources.getString(R.string.class_post_liked_users_title)
                setOnClickListener { onLikedUsersClick() }
            }
            tvSeenUsers.apply {
                text = resources.getString(R.string.class_post_seen_users_title)
                setOnClickListener { onSeenUsersClick() }
            }

            // Taps on the whole row reach onPostClick; children with their own listeners, such as
            // the action texts, handle their own taps.
            setOnClickListener { onPostClick(post) }
        }

        private fun showPostOptions(post: Post) {
            // The menu is anchored to the more icon, and a new one is built on each tap.
            PopupMenu(context, ivMore).apply {
                menu.add(0, OPTION_EDIT, 0, resources.getString(R.string.collaboration_edit_post_edit))
                menu.add(0, OPTION_DELETE, 1, resources.getString(R.string.collaboration_delete_post))
                // Returns true for every item, so the menu treats each tap as handled.
                setOnMenuItemClickListener { menuItem ->
                    when (menuItem.itemId) {
                        OPTION_EDIT -> onEditClick(post)
                        OPTION_DELETE -> onDeleteClick(post)
                    }
                    true
                }
            }.show()
        }
    }

    companion object {
        /**
         * The ids only need to differ from each other within this menu.
         */
        private const val OPTION_EDIT = 1
        private const val OPTION_DELETE = 2
    }
}
