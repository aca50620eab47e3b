/*
 * Connects ClassActivityViewModel, a ClassPostSocket and four child dialogs around one shared post
 * list. onViewCreated builds the views, opens the socket and requests posts and links. The view
 * model's LiveData then refill that list, while socket events patch single entries in it and in
 * the detail sheet, found by its tag. The dialogs call back through the listener interfaces, and
 * two fields tie the request in flight to its edit sheet and its failure callback until the
 * response or error arrives.
 */
package au.edu.quametra.presentation.collaboration.activity

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.edu.quametra.R
import au.edu.quametra.presentation.BaseFragment
import au.edu.quametra.presentation.collaboration.activity.platform_online_class.EditOnlineClassSheetDialog
import au.edu.quametra.presentation.collaboration.activity.platform_online_class.PlatformOnlineClassesSheetDialog
import org.jetbrains.anko.alert
import org.koin.androidx.viewmodel.ext.android.viewModel
import whiz.u.library.data.entity.PlatformOnlineClass
import whiz.u.library.data.entity.Post
import whiz.u.library.data.view_model.ClassActivityViewModel
import whiz.u.library.utility.getLoadingDialog
import whiz.u.library.utility.openFile
import whiz.u.library.utility.retrieveAuthenticationInformation
import whiz.u.library.utility.showApiResponseXAlert
import whiz.u.library.widget.general.USparkTextView
import whiz.u.library.widget.today_online_class_view.OnlineClassOptionView

/**
 * The ACTIVITY tab of a class: its online-class links and its post feed. Writing a post, opening
 * one (with its comments, likes and views), editing and deleting it go through the dialogs this
 * fragment shows as their parent, and each change reloads the feed from the server. Likes,
 * comments and views travel over the class's collaboration socket, open while this view is; its
 * events change the feed's posts and the open detail sheet. The online class links (those shown,
 * with a URL) are edited through the platform sheets, whose save and Teams-URL requests run here.
 */
class ClassActivityFragment : BaseFragment(),
    PlatformOnlineClassesSheetDialog.PlatformOnlineClassesSheetDialogListener,
    EditOnlineClassSheetDialog.EditOnlineClassDialogListener,
    PostDetailSheetDialog.PostDetailSheetDialogListener,
    CreatePostDialogFragment.CreatePostDialogListener,
    ClassPostSocket.Listener {

    /**
     * Each tag names one child dialog in childFragmentManager; postDetailSheet and
     * onOnlineClassSaved find open sheets by these tags, so every dialog type must keep its own.
     */
    companion object {
        private const val TAG_PLATFORM_ONLINE_CLASSES = "PlatformOnlineClassesSheetDialog"
        private const val TAG_EDIT_ONLINE_CLASS = "EditOnlineClassSheetDialog"
        private const val TAG_POST_DETAIL = "PostDetailSheetDialog"
        private const val TAG_CREATE_POST = "CreatePostDialogFragment"

        /**
         * The argument keys must match those the lazy fields below read; a missing key falls back
         * to their defaults.
         */
        fun newInstance(classGroupId: String, color: Int, allMemberCount: Int): ClassActivityFragment {
            return ClassActivityFragment().apply {
                arguments = Bundle().apply {
                    putString("classGroupId", classGroupId)
                    putInt("color", color)
                    putInt("allMemberCount", allMemberCount)
                }
            }
        }
    }

    private val viewModel: ClassActivityViewModel by viewModel()

    /**
     * Missing arguments fall back to an empty id, black and no members.
     */
    private val classGroupId: String by lazy { arguments?.getString("classGroupId") ?: "" }
    /**
     * The Color.BLACK default covers both a missing key and missing arguments.
     */
    private val color: Int by lazy { arguments?.getInt("color", Color.BLACK) ?: Color.BLACK }
    private val allMemberCount: Int by lazy { arguments?.getInt("allMemberCount") ?: 0 }

    /**
     * The feed adapter holds this same list, so it is refilled in place.
     */
    private val posts = mutableListOf<Post>()

    /**
     * Created on first use from the context at that moment; it can be null, hence the safe calls
     * on every use.
     */
    private val loadingDialog by lazy { context.getLoadingDialog() }

    /**
     * The edit sheet whose save is running, dismissed once the server has saved it.
     */
    private var savingOnlineClassDialog: DialogInterface? = null

    /**
     * Given by the edit sheet with a Teams URL request; turns its switch back off on failure.
     */
    private var handleFailedGenerateMSTeamsUrl: (() -> Unit)? = null

    /**
     * Assigned only in this class: non-null from onViewCreated until onDestroyView, so anything
     * reading it must allow for null before the view exists and after it is gone.
     */
    override var postSocket: ClassPostSocket? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_class_activity, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an activity nothing is built, the socket stays null and no feed is requested.
        if (activity != null) {
            initView()
            // With no stored authentication the token is an empty string, and the socket is opened
            // with it all the same.
            val token = retrieveAuthenticationInformation(requireContext())?.accessToken.orEmpty()
            // open registers its handlers before connecting. The socket exists before loadFeed, so
            // its events can patch posts as soon as they load.
            postSocket = ClassPostSocket(token, classGroupId, this).also { it.open() }
            loadFeed()
        }
    }

    /**
     * Closing the socket here stops events from reaching a fragment whose view is gone; nulling
     * the field lets a recreated view open a fresh socket.
     */
    override fun onDestroyView() {
        loadingDialog?.dismiss()
        postSocket?.close()
        postSocket = null
        super.onDestroyView()
    }

    override fun initView() {
        // Returns without building anything when there is no view.
        val view = view ?: return

        view.findViewById<SwipeRefreshLayout>(R.id.srlPost).apply {
            setColorSchemeColors(color)
            // A pull reloads both the posts and the online-class links.
            setOnRefreshListener { loadFeed() }
        }

        view.findViewById<RecyclerView>(R.id.rvPost).apply {
            layoutManager = LinearLayoutManager(context)
            // The adapter gets the same posts list that renderPosts and updatePost change, so each
            // change only needs a notify.
            adapter = ClassPostAdapter(
                context = context,
                color = color,
                posts = posts,
                onPostClicked = { post -> openPostDetail(post) },
                onImageClicked = { imageView, imageUrl -> openPostImage(imageView, color, imageUrl = imageUrl) },
                onFileClicked = { attachment -> openFile(context, attachment) }
            )
        }

        // The first callback opens the platform list for editing; the second opens a chosen link.
        view.findViewById<OnlineClassOptionView>(R.id.vOnlineClass).init(
            color,
            { openPlatformOnlineClasses() },
            { url -> openOnlineClass(url) }
        )

        // Without a post the dialog creates a new one; onPostSaved below reloads the feed once it
        // is saved.
        view.findViewById<ConstraintLayout>(R.id.clCreatePost).setOnClickListener {
            CreatePostDialogFragment.newInstance(classGroupId, color)
                .show(childFragmentManager, TAG_CREATE_POST)
        }
    }

    private fun loadFeed() {
        // Two independent requests; each result arrives on its own LiveData and is rendered on its
        // own.
        viewModel.listPostsV3(classGroupId)
        viewModel.listOnlineClassesV3(classGroupId)
    }

    private fun openPostDetail(post: Post) {
        PostDetailSheetDialog.newInstance(classGroupId, color, allMemberCount, post)
            .show(childFragmentManager, TAG_POST_DETAIL)
    }

    private fun openPlatformOnlineClasses() {
        PlatformOnlineClassesSheetDialog.newInstance(classGroupId, color)
            .show(childFragmentManager, TAG_PLATFORM_ONLINE_CLASSES)
    }

    private fun openOnlineClass(url: String) {
        // A blank link does nothing.
        if (url.isBlank()) return
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // When no installed app can open the URL, the alert shows the URL itself under the
            // something-went-wrong title.
            context?.alert(url, resources.getString(R.string.general_alertmessage_somethingwentwrong_title)) {
                positiveButton(R.string.general_alertchoice_close) { it.dismiss() }
            }?.show()
        }
    }

    // PlatformOnlineClassesSheetDialogListener

    override fun onEditOnlineClassClicked(platformOnlineClass: PlatformOnlineClass) {
        // Opened over the list sheet, which stays open underneath.
        EditOnlineClassSheetDialog.newInstance(platformOnlineClass, color, true)
            .show(childFragmentManager, TAG_EDIT_ONLINE_CLASS)
    }

    // EditOnlineClassDialogListener

    override fun onGenerateMSTeamsURLClicked(handleFailedGenerateMSTeamsUrl: () -> Unit) {
        // Stored before the request so the error observer can undo the sheet's switch; the success
        // observer clears it.
        this.handleFailedGenerateMSTeamsUrl = handleFailedGenerateMSTeamsUrl
        loadingDialog?.show()
        viewModel.getMSTeamsUrlV3(classGroupId)
    }

    override fun onSaveClicked(
        dialog: DialogInterface?,
        onlineClassPlatformId: String,
        displayName: String?,
        url: String,
        isUseGeneratedURL: Boolean,
        isShown: Boolean
    ) {
        // Remembered so onOnlineClassSaved closes this sheet only after the server has saved; on
        // an error the sheet stays open with its input.
        savingOnlineClassDialog = dialog
        loadingDialog?.show()
        // A null displayName is sent as an empty string.
        viewModel.saveOnlineClassV3(
            classGroupId,
            onlineClassPlatformId,
            displayName ?: "",
            url,
            isUseGeneratedURL,
            isShown
        )
    }

    /**
     * The flag does not change the outcome: in both cases only the given dialog is dismissed.
     */
    override fun onBackClicked(dialog: DialogInterface?, isOpenEditAsSubDialog: Boolean) {
        // As a sub dialog the list sheet is still open underneath, so only the edit sheet closes.
        dialog?.dismiss()
    }

    /**
     * After a save the edit sheet closes, and an open list sheet is shown anew so it loads the
     * saved links, as the feed does.
     */
    private fun onOnlineClassSaved() {
        // Cleared after dismissing so a later response cannot close the sheet a second time.
        savingOnlineClassDialog?.dismiss()
        savingOnlineClassDialog = null
        (childFragmentManager.findFragmentByTag(TAG_PLATFORM_ONLINE_CLASSES) as? DialogFragment)?.let { sheet ->
            sheet.dismissAllowingStateLoss()
            // Reopening gives a fresh list sheet that loads the saved links; when no list sheet is
            // open, none is opened.
            openPlatformOnlineClasses()
        }
        // The links widget on the tab is refreshed as well.
        viewModel.listOnlineClassesV3(classGroupId)
    }

    // PostDetailSheetDialogListener

    override fun onEditPostClicked(post: Post) {
        // Uses the same tag as a new post; passing the post puts the dialog in edit mode.
        CreatePostDialogFragment.newInstance(classGroupId, color, post)
            .show(childFragmentManager, TAG_CREATE_POST)
    }

    override fun onPostDeleted() {
        // Only the posts are reloaded; the links are left as they are.
        viewModel.listPostsV3(classGroupId)
    }

    // ClassPostSocket.Listener

    override fun onCommentAdded(postId: String, comment: Post) {
        // With no detail sheet open the comment is dropped, and the feed row is not changed.
        postDetailSheet()?.addComment(postId, comment)
    }

    override fun onCommentDeleted(postId: String, commentId: String) {
        postDetailSheet()?.removeComment(postId, commentId)
    }

    override fun onLikeCountChanged(postId: String, likeCount: Int, userId: String, isLiked: Boolean) {
        // For example, when another member likes a post that has 4 likes, likeCount becomes 5 but
        // isLiked keeps its old value. isLiked is replaced only when the event's userId equals
        // instructor?.userId.
        updatePost(postId) { post ->
            post.copy(likeCount = likeCount, isLiked = if (userId == instructor?.userId) isLiked else post.isLiked)
        }
    }

    override fun onSeenCountChanged(postId: String, seenCount: Int, userId: String) {
        // isRead only ever turns on. It becomes true when the seen event's userId matches
        // instructor?.userId and, once true, stays true.
        updatePost(postId) { post -> post.copy(seenCount = seenCount, isRead = post.isRead || userId == instructor?.userId) }
    }

    /**
     * The message comes from the socket's unauthenticated event; by then the socket has already
     * dropped its queued sends.
     */
    override fun onUnauthorized(message: String) {
        context?.alert(message) {
            positiveButton(R.string.general_alertchoice_close) { it.dismiss() }
        }?.show()
    }

    /**
     * Null when the sheet is not showing or has another type.
     */
    private fun postDetailSheet() = childFragmentManager.findFragmentByTag(TAG_POST_DETAIL) as? PostDetailSheetDialog

    /**
     * Changes the post in the feed (so that opening it again shows the change) and in its open
     * detail sheet.
     */
    private fun updatePost(postId: String, change: (Post) -> Post) {
        // A post missing from the loaded feed is skipped here, but the open sheet is still updated
        // below.
        val index = posts.indexOfFirst { it.id == postId }
        if (index >= 0) {
            posts[index] = change(posts[index])
            // Only that row is redrawn; the index stays valid because the list is not resized.
            view?.findViewById<RecyclerView>(R.id.rvPost)?.adapter?.notifyItemChanged(index)
        }
        postDetailSheet()?.updatePost(postId, change)
    }

    // CreatePostDialogListener

    override fun onPostSaved() {
        // The feed is reloaded from the server rather than inserting the saved post locally.
        viewModel.listPostsV3(classGroupId)
    }

    // Observers

    override fun observeView() {
        // A null value counts as not loading; the spinner shows for pull refreshes and for loads
        // started in code.
        viewModel.state.postLoading.observe(this, Observer { isLoading ->
            view?.findViewById<SwipeRefreshLayout>(R.id.srlPost)?.isRefreshing = isLoading == true
        })
    }

    override fun observeData() {
        // A null value leaves the feed as it was.
        viewModel.posts.observe(this, Observer { loadedPosts ->
            loadedPosts?.let { renderPosts(it) }
        })

        viewModel.onlineClassesResponse.observe(this, Observer { onlineClasses ->
            onlineClasses?.let {
                // For example, given three platforms where one is hidden, one is shown with a
                // blank URL and one is shown with a URL, only the last is rendered.
                view?.findViewById<OnlineClassOptionView>(R.id.vOnlineClass)
                    ?.renderOnlineClasses(it.filter { platform -> platform.isShown && !platform.url.isNullOrBlank() })
            }
        })

        viewModel.msTeamsUrlResponse.observe(this, Observer { onlineClass ->
            if (onlineClass != null) {
                // A success closes the loading dialog and drops the failure callback, so it cannot
                // run later.
                loadingDialog?.dismiss()
                handleFailedGenerateMSTeamsUrl = null
            }
        })

        // Closes the loading dialog before onOnlineClassSaved dismisses the edit sheet and reloads
        // the links.
        viewModel.saveOnlineClassResponse.observe(this, Observer { response ->
            if (response != null) {
                loadingDialog?.dismiss()
                onOnlineClassSaved()
            }
        })
    }

    private fun renderPosts(loadedPosts: List<Post>) {
        // With no view the loaded posts are not copied, so the feed keeps its previous contents
        // until the next load.
        val view = view ?: return
        // Cleared and refilled in place because the adapter holds this very list object.
        posts.clear()
        posts.addAll(loadedPosts)
        view.findViewById<RecyclerView>(R.id.rvPost).adapter?.notifyDataSetChanged()
        // The empty text shows when the server returned no posts.
        view.findViewById<USparkTextView>(R.id.tvNoPost).visibility =
            if (posts.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun observeError() {
        // Shown with the library's alert; the feed keeps its previous posts.
        viewModel.postsErrorResponseV3.observe(this, Observer { error ->
            if (error != null) showApiResponseXAlert(activity, error)
        })

        // A failed link list leaves the online-class widget as it was; the post feed's own error
        // already tells the user when the class cannot be reached.

        viewModel.msTeamsUrlErrorResponseV3.observe(this, Observer { error ->
            if (error != null) {
                // The order matters: close the loading dialog, let the sheet undo its switch,
                // forget the callback, then show the alert.
                loadingDialog?.dismiss()
                handleFailedGenerateMSTeamsUrl?.invoke()
                handleFailedGenerateMSTeamsUrl = null
                showApiResponseXAlert(activity, error)
            }
        })

        viewModel.saveOnlineClassErrorResponseV3.observe(this, Observer { error ->
            if (error != null) {
                // The edit sheet stays open with its input, and savingOnlineClassDialog still
                // points at it for another try.
                loadingDialog?.dismiss()
                showApiResponseXAlert(activity, error)
            }
        })
    }
}
