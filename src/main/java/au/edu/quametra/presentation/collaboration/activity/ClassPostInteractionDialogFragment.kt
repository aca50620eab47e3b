/*
 * Shows a full-height, bottom-anchored dialog listing the class members who liked or saw a post,
 * or the class sections a post is shared with. newInstance packs the arguments, and lazy
 * properties read them back on first use. onCreateDialog inflates the layout into a bare
 * AlertDialog, and onViewCreated registers observers and then fires one view-model request chosen
 * by the interaction type. For the users path, the list of users is cached first and then triggers
 * a class-member fetch, whose result is rendered against that cache. Errors from two LiveData
 * streams are shown as alerts.
 */
package au.edu.quametra.presentation.collaboration.activity

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment

import au.edu.quametra.R

import org.koin.androidx.viewmodel.ext.android.viewModel

import whiz.u.library.data.enumeration.PostInteraction
import whiz.u.library.data.view_model.ClassActivityViewModel
import whiz.u.library.utility.showApiResponseXAlert
import whiz.u.library.widget.collaboration.detail.post.ClassPostInteractionDialogFragmentView

class ClassPostInteractionDialogFragment: DialogFragment() {
    private var dialogView: View? = null
    private val viewModel: ClassActivityViewModel by viewModel()
    /**
     * A missing argument falls back to an empty string, so a fragment built without newInstance
     * still resolves but requests with an empty id.
     */
    private val classGroupId: String by lazy { arguments?.getString("classGroupId") ?: "" }
    private val postId: String by lazy { arguments?.getString("postId") ?: "" }
    private val color: Int by lazy { arguments?.getInt("color", Color.BLACK) ?: Color.BLACK }
    /**
     * This falls back to LIKE both when the key is absent and when arguments is null, so a
     * fragment without arguments loads likers.
     */
    private val postInteractionType: Int by lazy { arguments?.getInt("postInteractionType", PostInteraction.LIKE.type) ?: PostInteraction.LIKE.type }

    companion object {
        /**
         * postId may stay empty for the SECTION type, because onViewCreated uses only classGroupId
         * for that branch.
         */
        fun newInstance(
            classGroupId: String,
            postId: String = "",
            color: Int,
            postInteractionType: Int
        ): ClassPostInteractionDialogFragment {
            val fragment = ClassPostInteractionDialogFragment()
            val bundle = Bundle()
            bundle.putString("classGroupId", classGroupId)
            bundle.putString("postId", postId)
            bundle.putInt("color", color)
            bundle.putInt("postInteractionType", postInteractionType)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart, after the dialog's window exists, and stretches it to fill the
        // screen in both directions.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = createViewFragment()
        // The AlertDialog gets no title or buttons, so all of its content comes from the inflated
        // view.
        return AlertDialog.Builder(context)
            .create()
            .also { dialog ->
                dialog.setView(view)
                dialog.window?.let { setDialogAnimation(it) }
            }
    }

    private fun createViewFragment(): View {
        // The view is inflated without a parent, and the dialog hosts it; the reference is kept so
        // the observers can find the child view later.
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_class_post_interaction, null, false)
        // The trailing lambda is the callback that the view can call to close this dialog.
        dialogView?.findViewById<ClassPostInteractionDialogFragmentView>(au.edu.R.id.vClassPostInteraction)?.init(color, postInteractionType) {
            dialog?.dismiss()
        }

        // This cannot be null here because it was assigned two lines above.
        return dialogView!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_class_post_interaction, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are registered only while attached to an activity, which is also the context
        // that error alerts use.
        activity?.let {
            observeData()
            observeError()
        }

        // A type outside these three sends no request, so the view keeps whatever state init gave
        // it.
        when (postInteractionType) {
            PostInteraction.LIKE.type -> viewModel.listPostLikedByUsersV3(postId)
            PostInteraction.SEEN.type -> viewModel.listPostSeenByUsersV3(postId)
            PostInteraction.SECTION.type -> viewModel.getSharedClassSections(classGroupId)
        }
    }

    /**
     * This cache is shared by two observers: the users observer fills it and the members observer
     * reads it. clear() before addAll() makes a repeat emission replace the contents instead of
     * appending to them.
     */
    private var interactedUsers = mutableListOf<String>()
    private fun observeData() {
        viewModel.postInteractionUsers.observe(this) { users ->
            users?.let {
                interactedUsers.clear()
                interactedUsers.addAll(users)
                // Members are fetched only after the interacted users are cached, so the render
                // pairs each member list with the latest users.
                viewModel.getClassMemberV3(classGroupId, true)
            }
        }

        viewModel.classMembers.observe(this) { members ->
            members?.let {
                // Rendering targets dialogView, the view placed in the AlertDialog, rather than
                // the view passed to onViewCreated.
                dialogView?.findViewById<ClassPostInteractionDialogFragmentView>(au.edu.R.id.vClassPostInteraction)?.renderMember(members, interactedUsers)
            }
        }

        viewModel.getSharedClassSectionsResponse.observe(this) { sections ->
            sections?.let { dialogView?.findViewById<ClassPostInteractionDialogFragmentView>(au.edu.R.id.vClassPostInteraction)?.renderSharedSection(sections) }
        }
    }

    private fun observeError() {
        // Both error streams share one handler, and null emissions are ignored.
        listOf(
            viewModel.getSharedClassSectionsErrorResponse,
            viewModel.postInteractionUsersErrorResponseV3
        ).forEach { liveData ->
            liveData.observe(this) { error ->
                if (error != null) showApiResponseXAlert(context = activity, apiResponse = error)
            }
        }
    }

    /**
     * The bottom gravity and the custom background, together with the full-screen layout set in
     * onStart, produce the sheet-like look and its enter and exit animation.
     */
    private fun setDialogAnimation(window: Window?) {
        window?.apply {
            setBackgroundDrawableResource(R.drawable.bg_class_post_interaction_dialog)
            setGravity(android.view.Gravity.BOTTOM)
            attributes.windowAnimations = R.style.AdvisorDialogAnimationStyle
        }

    }
}
