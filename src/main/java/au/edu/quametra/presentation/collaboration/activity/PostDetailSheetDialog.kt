/*
 * Shows one post and its comments in a bottom sheet whose arguments, written by newInstance, are
 * read lazily on first use. onViewCreated builds the view, attaches every observer and only then
 * requests the comments and marks the post seen. The view's adapter draws from postCommentItems.
 * initView seeds it with the post row, renderComments replaces the rows after it, and the socket
 * callbacks patch it and notify the exact positions they touched. Every socket action and parent
 * notification goes through the parent fragment as PostDetailSheetDialogListener, so under a
 * parent that does not implement it those actions do nothing.
 */
package au.edu.quametra.presentation.collaboration.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import au.edu.quametra.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.GsonBuilder
import org.jetbrains.anko.alert
import org.koin.androidx.viewmodel.ext.android.viewModel
import whiz.u.library.data.entity.Post
import whiz.u.library.data.enumeration.PostInteraction
import whiz.u.library.data.view_model.PostDetailViewModel
import whiz.u.library.extension.NullStringToEmptyAdapterFactory
import whiz.u.library.extension.toJson
import whiz.u.library.utility.getLoadingDialog
import whiz.u.library.utility.showApiResponseXAlert
import whiz.u.library.widget.collaboration.detail.post.PostCommentAdapter
import whiz.u.library.widget.collaboration.detail.post.PostDetailSheetDialogView

/**
 * Bottom sheet with one post of the class feed and its comments. Editing is handed to the parent
 * fragment's PostDetailSheetDialogListener, and so is a deletion once the server has deleted the
 * post. Opening the post marks it seen; liking, unliking, commenting and deleting a comment travel
 * over the parent's collaboration socket, whose events the parent hands back to updatePost,
 * addComment and removeComment.
 */
class PostDetailSheetDialog : BottomSheetDialogFragment() {

    /**
     * Resolved through Koin's viewModel delegate on first access; its LiveData are observed with
     * viewLifecycleOwner, so observers end with each view.
     */
    private val viewModel: PostDetailViewModel by viewModel()

    /**
     * With no arguments the id falls back to an empty string.
     */
    private val classGroupId: String by lazy { arguments?.getString("classGroupId") ?: "" }
    /**
     * Black is the fallback both for a missing key and for missing arguments.
     */
    private val color: Int by lazy { arguments?.getInt("color", Color.BLACK) ?: Color.BLACK }
    /**
     * getInt already yields 0 for a missing key, so both fallbacks give a count of zero.
     */
    private val allMemberCount: Int by lazy { arguments?.getInt("allMemberCount") ?: 0 }

    /**
     * An unreadable post argument gives an empty post, whose requests then find nothing.
     */
    private val post: Post by lazy {
        arguments?.getString("post")?.let { postJson ->
            try {
                GsonBuilder()
                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    .create()
                    .fromJson(postJson, Post::class.java)
            } catch (e: Exception) {
                // The failure is only logged; the null below makes the elvis fall through to
                // Post().
                e.printStackTrace()
                null
            }
        } ?: Post()
    }

    /**
     * The first item is the post itself and the comments follow it; the sheet's adapter holds this
     * same list, so it is changed in place.
     */
    private val postCommentItems = mutableListOf<PostCommentAdapter.PostCommentItem>()

    /**
     * Created on first use and dismissed in onDestroyView so it does not stay up after the view is
     * gone; callers use safe calls because it may be null.
     */
    private val loadingDialog by lazy { context.getLoadingDialog() }

    /**
     * Set only between onCreateView and onDestroyView; socket callbacks outside that span still
     * change postCommentItems but notify nothing.
     */
    private var postDetailView: PostDetailSheetDialogView? = null

    override fun getTheme(): Int = R.style.BaseBottomSheetDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return PostDetailSheetDialogView(requireContext()).also { postDetailView = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeView()
        observeData()
        observeError()
        // Requested after the observers are attached; markSeen is skipped when the parent offers
        // no socket.
        viewModel.listCommentsV3(post.id)
        postSocket()?.markSeen(post.id)
    }

    override fun onDestroyView() {
        loadingDialog?.dismiss()
        postDetailView = null
        super.onDestroyView()
    }

    private fun initView() {
        // Cleared first because the view can be built again for the same fragment, and the old
        // rows would otherwise stay in the list.
        postCommentItems.clear()
        postCommentItems.add(PostCommentAdapter.PostCommentItem(post = post, isComment = false))

        // No callback below changes postCommentItems itself; likes and comments come back through
        // updatePost and addComment when the parent relays the socket events.
        postDetailView?.init(
            color = color,
            postCommentItems = postCommentItems,
            allMemberCount = allMemberCount,
            onImageClicked = { imageView, imageUrl -> openPostImage(imageView, color, imageUrl = imageUrl) },
            onEditPostClicked = { editedPost ->
                (parentFragment as? PostDetailSheetDialogListener)?.onEditPostClicked(editedPost)
                dismiss()
            },
            onDeletePostClicked = { deletedPost -> confirmDeletePost(deletedPost) },
            onCommentItemClicked = { comment -> confirmDeleteComment(comment) },
            onPostLiked = { likedPost ->
                if (likedPost.isLiked) postSocket()?.unlike(likedPost.id) else postSocket()?.like(likedPost.id)
            },
            onCommentSent = { message -> postSocket()?.comment(post.id, message) },
            onDisplayLikedUsersClicked = { showInteractedUsers(PostInteraction.LIKE.type) },
            onDisplaySeenUsersClicked = { showInteractedUsers(PostInteraction.SEEN.type) }
        )
    }

    /**
     * Post deletion goes through the view model's request, not the socket; its result arrives in
     * the deletePostResponse observer.
     */
    private fun confirmDeletePost(deletedPost: Post) {
        requireContext().alert(resources.getString(R.string.collaboration_delete_post_confirm)) {
            positiveButton(R.string.general_alertchoice_confirm) {
                it.dismiss()
                viewModel.deletePostV3(deletedPost.id)
            }
            negativeButton(R.string.general_alertchoice_cancel) { it.dismiss() }
        }.show()
    }

    /**
     * Shown with the child fragment manager, so the list of users is tied to this sheet.
     */
    private fun showInteractedUsers(postInteractionType: Int) {
        ClassPostInteractionDialogFragment.newInstance(
            classGroupId = classGroupId,
            postId = post.id,
            color = color,
            postInteractionType = postInteractionType
        ).show(childFragmentManager, ClassPostInteractionDialogFragment::class.java.simpleName)
    }

    private fun confirmDeleteComment(comment: Post) {
        requireContext().alert(resources.getString(R.string.collaboration_delete_comment_confirm)) {
            positiveButton(R.string.general_alertchoice_confirm) {
                it.dismiss()
                // The row stays until the parent relays the deletion through removeComment.
                postSocket()?.deleteComment(post.id, comment.id)
            }
            negativeButton(R.string.general_alertchoice_cancel) { it.dismiss() }
        }.show()
    }

    /**
     * Read on every call, so the socket in use is whatever the parent holds at that moment, or
     * null.
     */
    private fun postSocket() = (parentFragment as? PostDetailSheetDialogListener)?.postSocket

    /**
     * Changes this sheet's post (the first row) as the socket reported.
     */
    fun updatePost(postId: String, change: (Post) -> Post) {
        // Events for other posts are ignored; the emptiness check guards index 0 if called before
        // initView.
        if (postId != post.id || postCommentItems.isEmpty()) return
        // change receives the row's current post, not the one in the arguments, so successive
        // events build on each other: two like events each apply to the latest copy.
        postCommentItems[0] = postCommentItems[0].copy(post = change(postCommentItems[0].post))
        postDetailView?.notifyRecycleViewItemChanged(0)
    }

    /**
     * Adds a comment that the socket reported, unless the loaded comments already have it.
     */
    fun addComment(postId: String, comment: Post) {
        // A comment already present, for example one loaded by listCommentsV3 and also pushed by
        // the socket, is shown only once.
        if (postId != post.id || postCommentItems.any { it.isComment && it.post.id == comment.id }) return
        postCommentItems.add(PostCommentAdapter.PostCommentItem(post = comment, isComment = true))
        postDetailView?.notifyRecycleViewItemInserted(postCommentItems.lastIndex)
        // Row 0 is redrawn because the post row shows the comment count.
        postDetailView?.notifyRecycleViewItemChanged(0)
    }

    fun removeComment(postId: String, commentId: String) {
        // The lookup is done before the post check; an unknown comment id gives -1 and nothing is
        // removed.
        val index = postCommentItems.indexOfFirst { it.isComment && it.post.id == commentId }
        if (postId != post.id || index < 0) return
        postCommentItems.removeAt(index)
        postDetailView?.notifyRecycleViewItemRemoved(index)
        postDetailView?.notifyRecycleViewItemChanged(0)
    }

    /**
     * Replaces the comments after the post row with the ones loaded.
     */
    private fun renderComments(comments: List<Post>) {
        // Removing from the end keeps the lower indexes valid while each removal is notified: with
        // three comments, indexes 3, 2 and 1 go in turn and row 0 is never touched.
        for (index in postCommentItems.lastIndex downTo 1) {
            postCommentItems.removeAt(index)
            postDetailView?.notifyRecycleViewItemRemoved(index)
        }
        postCommentItems.addAll(comments.map { PostCommentAdapter.PostCommentItem(post = it, isComment = true) })
        if (comments.isNotEmpty()) {
            // The new rows start at index 1, right after the post row.
            postDetailView?.notifyRecycleViewItemRangeInserted(1, comments.size)
        }
        // The post row shows the comment count, so it is redrawn too.
        postDetailView?.notifyRecycleViewItemChanged(0)
    }

    // Observers

    private fun observeView() {
        // A null loading value counts as not loading.
        viewModel.state.deletePostLoading.observe(viewLifecycleOwner, Observer { isLoading ->
            if (isLoading == true) loadingDialog?.show() else loadingDialog?.dismiss()
        })
    }

    private fun observeData() {
        // A null list is skipped, leaving the current rows.
        viewModel.comments.observe(viewLifecycleOwner, Observer { comments ->
            comments?.let { renderComments(it) }
        })
        viewModel.deletePostResponse.observe(viewLifecycleOwner, Observer { response ->
            if (response != null) {
                (parentFragment as? PostDetailSheetDialogListener)?.onPostDeleted()
                // Allowing state loss keeps a response that arrives after the state was saved from
                // throwing.
                dismissAllowingStateLoss()
            }
        })
    }

    private fun observeError() {
        // Comment-loading and deletion errors both show the same API alert.
        viewModel.commentErrorResponseV3.observe(viewLifecycleOwner, Observer { error ->
            if (error != null) showApiResponseXAlert(activity, error)
        })
        viewModel.deletePostErrorResponseV3.observe(viewLifecycleOwner, Observer { error ->
            if (error != null) showApiResponseXAlert(activity, error)
        })
    }

    /**
     * The parent fragment implements this; it owns the socket and decides what editing and
     * deletion do.
     */
    interface PostDetailSheetDialogListener {
        val postSocket: ClassPostSocket?
        fun onEditPostClicked(post: Post)
        fun onPostDeleted()
    }

    companion object {
        /**
         * The post is stored as JSON and read back by the lazy post property on first access.
         */
        fun newInstance(classGroupId: String, color: Int, allMemberCount: Int, post: Post): PostDetailSheetDialog {
            return PostDetailSheetDialog().apply {
                arguments = Bundle().apply {
                    putString("classGroupId", classGroupId)
                    putInt("color", color)
                    putInt("allMemberCount", allMemberCount)
                    putString("post", toJson(post))
                }
            }
        }
    }
}
