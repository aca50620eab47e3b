/*
 * Shows a post's comment list in a RecyclerView, with a message field and a send button below it.
 * After one of the constructors inflates the layout, init must be called once before the scroll or
 * notify methods, because they reach the adapter that init installs. Adapter callbacks are
 * forwarded to the caller's lambdas, and the send button hands the typed text to onCommentSent.
 * The caller then reports list changes through the notify methods, which pass them straight to the
 * adapter.
 */
package whiz.u.library.widget.collaboration.detail.post

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.data.entity.Post
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showKeyboard
import whiz.u.library.utility.openFile
import whiz.u.library.widget.general.USparkEditText

class PostDetailSheetDialogView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        // Each constructor inflates the same layout, so the child views exist no matter how the
        // view is created.
        inflate(R.layout.view_post_detail_sheet_dialog)
    }

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        inflate(R.layout.view_post_detail_sheet_dialog)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_post_detail_sheet_dialog)
    }

    /**
     * The list is passed to the adapter as given, so later changes to it must be reported through
     * the notify methods. Edit and delete default to doing nothing.
     */
    fun init(
        color: Int,
        postCommentItems: List<PostCommentAdapter.PostCommentItem>,
        allMemberCount: Int,
        onImageClicked: (ImageView, String) -> Unit,
        onEditPostClicked: (Post) -> Unit = {},
        onDeletePostClicked: (Post) -> Unit = {},
        onCommentItemClicked: (Post) -> Unit,
        onPostLiked: (Post) -> Unit,
        onCommentSent: (String) -> Unit,
        onDisplayLikedUsersClicked: () -> Unit,
        onDisplaySeenUsersClicked: () -> Unit,
    ) {
        val layoutManager = LinearLayoutManager(context)
        val recyclerView = findViewById<RecyclerView>(R.id.rvPostComment).apply {
            isNestedScrollingEnabled = true
            this.layoutManager = layoutManager
            addItemDecoration(
                DividerItemDecoration(
                    this.context,
                    layoutManager.orientation
                ).apply {
                    // The !! throws if the divider drawable cannot be resolved.
                    setDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.divider_comment
                        )!!
                    )
                }
            )
        }
        recyclerView.adapter = PostCommentAdapter(
            context = recyclerView.context,
            themeColor = color,
            postCommentItems = postCommentItems,
            allMemberCount = allMemberCount,
            onEditClick = { post ->
                onEditPostClicked(post)
            },
            onDeleteClick = { post ->
                onDeletePostClicked(post)
            },
            onImageClick = { imageView, attachment ->
                onImageClicked(
                    imageView,
                    attachment.url
                )
            },
            onAttachmentClick = { attachment ->
                recyclerView.context.openFile(attachment)
            },
            onEmptyComment = {
                recyclerView.apply {
                    // Inside apply, scrollToPosition resolves to RecyclerView's own instant jump,
                    // not this class's smooth scroll. With five items it jumps to position 4. With
                    // no adapter it goes to position 0.
                    scrollToPosition((findViewById<RecyclerView>(R.id.rvPostComment).adapter?.itemCount ?: 1) - 1)
                    // Runs the delayed smooth scroll and keyboard display, so the field gains
                    // focus after the jump.
                    showKeyboardMessageEdittext(true)
                }
            },
            onPostClick = onCommentItemClicked,
            onLikeClick = onPostLiked,
            onLikedUsersClick = onDisplayLikedUsersClicked,
            onSeenUsersClick = onDisplaySeenUsersClicked
        )

        findViewById<ImageView>(R.id.ivSend).apply {
            setColorFilter(color)
            setOnClickListener {
                // The text is read when the button is clicked, not when init runs.
                val content = this@PostDetailSheetDialogView.findViewById<USparkEditText>(R.id.etMessage).text.toString()

                // Blank input is ignored and left in the field. Accepted text is cleared only
                // after onCommentSent returns.
                if (content.isNotBlank()) {
                    onCommentSent(content)
                    this@PostDetailSheetDialogView.findViewById<USparkEditText>(R.id.etMessage).text.clear()
                }
            }
        }

        findViewById<USparkEditText>(R.id.etMessage).apply {
            // While focused, keep the parent from stealing touches so the message field can scroll
            setOnTouchListener { v, event ->
                if (this@PostDetailSheetDialogView.findViewById<USparkEditText>(R.id.etMessage).hasFocus()) {
                    // Only while the field has focus does the parent stop intercepting touches, so
                    // the field can scroll its own text.
                    v.parent.requestDisallowInterceptTouchEvent(true)

                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_SCROLL -> {
                            // A scroll action hands interception back to the parent.
                            v.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch itself, such as cursor
                // placement.
                false
            }
        }
        notifyCommentItemOnPost(postCommentItems.size)
    }

    private fun notifyCommentItemOnPost(size: Int) {
        // With one item, position 0 is announced as inserted. With any other count, including
        // zero, position 0 is announced as changed.
        if (size == 1) {
            findViewById<RecyclerView>(R.id.rvPostComment)?.adapter?.notifyItemInserted(0)
        } else {
            findViewById<RecyclerView>(R.id.rvPostComment)?.adapter?.notifyItemChanged(0)
        }
    }

    fun showKeyboardMessageEdittext(isKeyboardShown: Boolean) {
        if (isKeyboardShown) {
            // The 200 ms delay on the main looper gives pending layout time to finish before
            // scrolling to the last item and raising the keyboard. Passing false does nothing.
            Handler(Looper.getMainLooper()).postDelayed({
                scrollToPosition((findViewById<RecyclerView>(R.id.rvPostComment).adapter?.itemCount ?: 1) - 1)
                findViewById<USparkEditText>(R.id.etMessage).showKeyboard()
            }, 200)
        }
    }

    fun scrollToPosition(position: Int) {
        // Animates the scroll, unlike the instant jump used in init.
        findViewById<RecyclerView>(R.id.rvPostComment).smoothScrollToPosition(position)
    }

    fun notifyRecycleViewItemChanged(index: Int) {
        findViewById<RecyclerView>(R.id.rvPostComment)?.adapter?.notifyItemChanged(index)
    }

    fun notifyRecycleViewItemInserted(index: Int) {
        findViewById<RecyclerView>(R.id.rvPostComment)?.adapter?.notifyItemInserted(index)
    }

    fun notifyRecycleViewItemRangeInserted(startIndex: Int, endIndex: Int) {
        // The second argument reaches the adapter as an item count, not an end index, so (3, 2)
        // announces positions 3 and 4.
        findViewById<RecyclerView>(R.id.rvPostComment)?.adapter?.notifyItemRangeInserted(startIndex, endIndex)
    }

    fun notifyRecycleViewItemRemoved(index: Int) {
        // Safe-call chain: does nothing if the adapter has not been set yet.
        findViewById<RecyclerView>(R.id.rvPostComment)?.adapter?.notifyItemRemoved(index)
    }
}
