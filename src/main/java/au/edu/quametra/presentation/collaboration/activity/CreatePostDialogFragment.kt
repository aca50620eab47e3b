/*
 * Builds the post form from its arguments and keeps the images and files lists as the form's
 * state, redrawing them through renderAttachments after every add or remove. Content picked
 * through the system picker arrives in onActivityResult, is copied into the cache and is added as
 * a local attachment. savePost splits the lists into new local files and kept server attachments,
 * then calls createV3 or editV3. The view model's response or error LiveData ends the loading
 * state; a response also notifies the parent and closes the dialog.
 */
package au.edu.quametra.presentation.collaboration.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import au.edu.quametra.R
import au.edu.quametra.presentation.BaseActivity
import com.github.kittinunf.fuel.core.Request
import com.google.gson.GsonBuilder
import java.io.File
import kotlin.math.roundToInt
import org.jetbrains.anko.alert
import org.koin.androidx.viewmodel.ext.android.viewModel
import whiz.u.library.data.entity.Attachment
import whiz.u.library.data.entity.Post
import whiz.u.library.data.enumeration.AttachmentType
import whiz.u.library.data.view_model.CreatePostViewModel
import whiz.u.library.extension.NullStringToEmptyAdapterFactory
import whiz.u.library.extension.reduceFile
import whiz.u.library.extension.toAttachmentFiles
import whiz.u.library.extension.toAttachmentImages
import whiz.u.library.extension.toJson
import whiz.u.library.utility.getLoadingDialog
import whiz.u.library.utility.openFile
import whiz.u.library.utility.showApiResponseXAlert
import whiz.u.library.widget.collaboration.detail.create_post.CreatePostActivityView

/**
 * Full-screen dialog for writing a post of a class, or editing one when a post is passed. Images
 * and files are picked from the device, copied into the app's cache and uploaded with the post;
 * the attachments a post already has are sent back as its existing attachments. A saved post is
 * reported to the parent fragment's CreatePostDialogListener.
 */
class CreatePostDialogFragment : DialogFragment() {

    private val viewModel: CreatePostViewModel by viewModel()

    /**
     * Missing arguments give an empty id and black, as in the parent tab.
     */
    private val classGroupId: String by lazy { arguments?.getString("classGroupId") ?: "" }
    private val color: Int by lazy { arguments?.getInt("color", Color.BLACK) ?: Color.BLACK }

    /**
     * The post being edited, or null for a new post (also when its JSON cannot be read).
     */
    private val editedPost: Post? by lazy {
        // Read with the same date format the post was written in by newInstance's toJson.
        arguments?.getString("post")?.let { postJson ->
            try {
                GsonBuilder()
                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    .create()
                    .fromJson(postJson, Post::class.java)
            } catch (e: Exception) {
                // A post JSON that cannot be read makes the dialog create a new post instead.
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Both lists mix attachments already on the server with picked local ones; isLocal tells them
     * apart.
     */
    private val images = mutableListOf<Attachment>()
    private val files = mutableListOf<Attachment>()

    /**
     * Created on first use; it can be null, hence the safe calls.
     */
    private val loadingDialog by lazy { context.getLoadingDialog() }

    /**
     * Held only between onCreateView and onDestroyView.
     */
    private var createPostView: CreatePostActivityView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No title bar; the window is stretched to full screen in onStart.
        setStyle(STYLE_NO_TITLE, 0)
        // The attachments already on the edited post are the starting lists.
        editedPost?.let { post ->
            images.addAll(post.attachments.toAttachmentImages())
            files.addAll(post.attachments.toAttachmentFiles())
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog's window is sized here, after the dialog has been created.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), R.color.viewBasePrimary)))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The library view is the whole content; no layout is inflated.
        return CreatePostActivityView(requireContext()).also { createPostView = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers use viewLifecycleOwner, so they stop when the view is destroyed.
        initView()
        observeData()
        observeError()
    }

    override fun onDestroyView() {
        loadingDialog?.dismiss()
        // Cleared so that calls through createPostView do nothing once the view is gone.
        createPostView = null
        super.onDestroyView()
    }

    private fun initView() {
        // The counts come from the view. At 10 images, or 10 files, the alert shows instead of the
        // picker; at 9 the picker opens.
        createPostView?.init(
            color = color,
            onAddImageClicked = { imageCount ->
                if (imageCount >= MAX_ATTACHMENT_COUNT) showAttachmentLimitAlert()
                else pickAttachment("image/*", REQUEST_PICK_IMAGE)
            },
            onAddFileClicked = { fileCount ->
                if (fileCount >= MAX_ATTACHMENT_COUNT) showAttachmentLimitAlert()
                else pickAttachment("*/*", REQUEST_PICK_FILE)
            },
            onCreatePostClicked = { message -> savePost(message) },
            onCancelClicked = { dismiss() }
        )
        // In edit mode the form starts with the post's message.
        editedPost?.let { createPostView?.setEditView(it.message) }
        // Draws the starting lists, which onCreate filled from the edited post.
        renderAttachments()
    }

    /**
     * Redraws both lists in full; every add or remove calls it again.
     */
    private fun renderAttachments() {
        createPostView?.renderImageView(
            images,
            { imageView, attachment ->
                if (attachment.isLocal) {
                    // A picked image is previewed from its cached file and a server image from its
                    // URL; an empty path is passed when the file is missing.
                    openPostImage(imageView, color, imagePath = attachment.file?.path ?: "")
                } else {
                    openPostImage(imageView, color, imageUrl = attachment.url)
                }
            },
            { attachment ->
                images.remove(attachment)
                // A removed server attachment is then left out of the existing attachments that
                // editV3 sends.
                renderAttachments()
            }
        )
        createPostView?.renderFileView(
            files,
            { attachment ->
                // A picked file has no URL to open until it is uploaded.
                if (!attachment.isLocal) openFile(requireContext(), attachment)
            },
            { attachment ->
                files.remove(attachment)
                renderAttachments()
            }
        )
    }

    private fun savePost(message: String) {
        // For example, a blank message with one image is accepted, while a blank message with no
        // images and no files shows the alert and sends nothing.
        if (message.isBlank() && images.isEmpty() && files.isEmpty()) {
            requireContext().alert(resources.getString(R.string.collaboration_create_post_empty_message)) {
                positiveButton(R.string.general_alertchoice_close) { it.dismiss() }
            }.show()
            return
        }

        // The create button stays disabled until onSaveFinished, so one tap sends one request.
        createPostView?.setIsCreatePostEnabled(false)
        loadingDialog?.show()

        val attachments = images + files
        // Only local attachments that have a cached file are uploaded; one whose file is null is
        // left out.
        val newFiles = attachments.filter { it.isLocal }.mapNotNull { it.file }
        val onProgressUpdated: (Double, Request) -> Unit = { progress, _ ->
            // Progress may be reported off the main thread.
            activity?.runOnUiThread {
                // isAdded covers the dialog being gone when progress arrives; the progress is
                // rounded to a whole number for the text.
                if (isAdded) loadingDialog?.setMessage(
                    resources.getString(R.string.collaboration_create_post_uploading, progress.roundToInt())
                )
            }
        }

        val post = editedPost
        // createV3 sends only new files. editV3 also sends the server attachments still in the
        // lists, images first. For example, if one of a post's two images is removed and a file is
        // added, the file goes as new and the remaining image as existing.
        if (post == null) {
            viewModel.createV3(classGroupId, message, newFiles, onProgressUpdated)
        } else {
            viewModel.editV3(
                classGroupId, post.id, message, newFiles,
                attachments.filterNot { it.isLocal }, onProgressUpdated
            )
        }
    }

    /**
     * Shared end of success and error: the loading dialog closes and the button is enabled again.
     */
    private fun onSaveFinished() {
        loadingDialog?.dismiss()
        createPostView?.setIsCreatePostEnabled(true)
    }

    // Picking attachments

    private fun pickAttachment(mimeType: String, requestCode: Int) {
        // CATEGORY_OPENABLE asks only for content that can be opened as a stream, which
        // copyToCache needs.
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = mimeType
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        // The picker is a view this screen opened, so coming back from it does not ask for the
        // pin code.
        (activity as? BaseActivity)?.isOtherViewOpened = true
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (activity as? BaseActivity)?.isOtherViewOpened = false
        // The flag above is reset even for a cancelled pick; a cancel or a missing uri then ends
        // here.
        if (resultCode != Activity.RESULT_OK) return
        val uri = data?.data ?: return

        when (requestCode) {
            // A picked image goes through reduceFile before it is kept, while other files are kept
            // as copied. A failed copy adds nothing.
            REQUEST_PICK_IMAGE -> copyToCache(uri)?.let { file ->
                images.add(
                    Attachment(
                        type = AttachmentType.IMAGE.type,
                        name = file.name,
                        file = file.reduceFile(),
                        isLocal = true
                    )
                )
            }
            REQUEST_PICK_FILE -> copyToCache(uri)?.let { file ->
                files.add(
                    Attachment(
                        type = AttachmentType.FILE.type,
                        name = file.name,
                        file = file,
                        isLocal = true
                    )
                )
            }
            else -> return
        }
        // Reached for both request codes, even when the copy failed.
        renderAttachments()
    }

    /**
     * Copies the picked content into the cache under its display name, so it can be uploaded as a
     * file. Returns null when the content cannot be read.
     */
    private fun copyToCache(uri: Uri): File? {
        // Without a context there is no cache to copy into.
        val context = context ?: return null
        val resolver = context.contentResolver
        return try {
            // The name comes from the provider's display name, then the uri's last path segment,
            // then "attachment"; a null column value also falls through to the next choice.
            val displayName = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
                ?: uri.lastPathSegment
                ?: "attachment"
            // A folder per pick keeps the display name as the file name even when two picks share it.
            val directory = File(context.cacheDir, "post_attachments/${System.currentTimeMillis()}").apply { mkdirs() }
            // Separators are replaced so the name cannot point into a subfolder: "a/b.pdf" becomes
            // "a_b.pdf".
            val file = File(directory, displayName.replace(File.separatorChar, '_'))
            // A provider that gives no stream yields null, and nothing is added.
            val input = resolver.openInputStream(uri) ?: return null
            // use closes both streams, even when the copy throws.
            input.use { stream -> file.outputStream().use { stream.copyTo(it) } }
            file
        } catch (e: Exception) {
            // Any read or write error is printed and the pick is dropped.
            e.printStackTrace()
            null
        }
    }

    private fun showAttachmentLimitAlert() {
        // The limit is put into the message text.
        requireContext().alert(resources.getString(R.string.collaboration_create_post_attachment_limit, MAX_ATTACHMENT_COUNT)) {
            positiveButton(R.string.general_alertchoice_close) { it.dismiss() }
        }.show()
    }

    // Observers

    private fun observeData() {
        // New posts and edits report on separate LiveData; both end in onPostSaved.
        viewModel.createPostResponse.observe(viewLifecycleOwner, Observer { response ->
            if (response != null) onPostSaved()
        })
        viewModel.editPostResponse.observe(viewLifecycleOwner, Observer { response ->
            if (response != null) onPostSaved()
        })
    }

    private fun onPostSaved() {
        // The parent reloads its feed when it is a CreatePostDialogListener.
        // dismissAllowingStateLoss lets the dialog close even if the response arrives after the
        // state was saved.
        onSaveFinished()
        (parentFragment as? CreatePostDialogListener)?.onPostSaved()
        dismissAllowingStateLoss()
    }

    private fun observeError() {
        viewModel.createPostErrorResponseV3.observe(viewLifecycleOwner, Observer { error ->
            if (error != null) {
                // The form keeps its input and attachments, so the user can try again.
                onSaveFinished()
                showApiResponseXAlert(activity, error)
            }
        })
        viewModel.editPostErrorResponseV3.observe(viewLifecycleOwner, Observer { error ->
            if (error != null) {
                onSaveFinished()
                showApiResponseXAlert(activity, error)
            }
        })
    }

    /**
     * Found through parentFragment, so the dialog must be shown with the parent's child fragment
     * manager.
     */
    interface CreatePostDialogListener {
        fun onPostSaved()
    }

    companion object {
        /**
         * Request codes that route the picker's result to the image list or the file list.
         */
        private const val REQUEST_PICK_IMAGE = 301
        private const val REQUEST_PICK_FILE = 302

        /**
         * How many images, and how many files, one post may carry.
         */
        private const val MAX_ATTACHMENT_COUNT = 10

        /**
         * Without a post the dialog creates one; with a post it edits that post.
         */
        fun newInstance(classGroupId: String, color: Int, post: Post? = null): CreatePostDialogFragment {
            return CreatePostDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("classGroupId", classGroupId)
                    putInt("color", color)
                    // Written with the library's toJson and read back by editedPost.
                    post?.let { putString("post", toJson(it)) }
                }
            }
        }
    }
}
