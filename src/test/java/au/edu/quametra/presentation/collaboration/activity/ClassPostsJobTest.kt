/*
 * Exercises the Activity tab of a class: posts with files, editing and deletion, comments, likes
 * and views, the online-class link sheets, and the refusals for an empty post, a link shown
 * without a URL and an expired socket token. The feed lives in ClassActivityFragment, and each
 * sheet or dialog it opens is a child fragment that dialog() finds by tag once that fragment has a
 * view. Post detail sheets are dragged to full height before use so all their rows are laid out.
 * Changes are checked against the stub server's request log and against the next read of the feed.
 */
package au.edu.quametra.presentation.collaboration.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Switch
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiServer
import au.edu.quametra.AppTest
import au.edu.quametra.R
import au.edu.quametra.idle
import au.edu.quametra.latestAlertMessage
import au.edu.quametra.presentation.collaboration.openClass
import au.edu.quametra.presentation.today.assertShows
import au.edu.quametra.presentation.today.scrollTo
import au.edu.quametra.presentation.today.tap
import au.edu.quametra.presentation.today.tapText
import au.edu.quametra.presentation.today.waitForText
import au.edu.quametra.waitUntil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

class ClassPostsJobTest : AppTest() {

    private val server = ApiServer.shared()

    private fun ClassActivityFragment.dialog(tag: String): DialogFragment {
        // The fragment is added by a pending transaction, so until the looper runs it can be
        // missing or have no view; waiting for the view covers both.
        waitUntil(tag) { childFragmentManager.findFragmentByTag(tag)?.view != null }
        return childFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    private fun ClassActivityFragment.feed() = requireView().findViewById<RecyclerView>(R.id.rvPost)

    /** Taps the feed's post that shows the text and returns its detail sheet, dragged up to its full height. */
    private fun ClassActivityFragment.openPost(text: String): View {
        feed().tapText(text)
        // The behavior belongs to the sheet's own BottomSheetDialog, reached through the
        // fragment's dialog.
        val behavior = (dialog("PostDetailSheetDialog").dialog as BottomSheetDialog).behavior
        // A collapsed sheet lays out only part of its rows, so comments below the fold would be
        // missing; the state change settles through the looper, hence the wait.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        waitUntil("the sheet at its full height") { behavior.state == BottomSheetBehavior.STATE_EXPANDED }
        return dialog("PostDetailSheetDialog").requireView()
    }

    /** Picks an option (1 edit, 2 delete) from the post row's menu in its detail sheet. */
    private fun View.postOption(itemId: Int) {
        // Child 0 of the comment list is the post itself, and child 1 of that row's first group is
        // taken as its menu button.
        val postRow = findViewById<RecyclerView>(R.id.rvPostComment).getChildAt(0) as ViewGroup
        (postRow.getChildAt(0) as ViewGroup).getChildAt(1).tap()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Robolectric shows no real popup, so the click listener is called with the item of the
        // given id, the same path a tap on that item takes.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(itemId))
        idle()
    }

    @Test
    fun aPostIsWrittenWithAFileEditedAndDeletedAndItsCommentsLikesAndViewsShow() {
        val detail = openClass("CS1101")
        val feedFragment = detail.supportFragmentManager.findFragmentById(R.id.flContainer) as ClassActivityFragment
        feedFragment.feed().waitForText("Assignment 2 is due on 23 July.")

        // Comments, likes and views of a post already there.
        val welcome = "Welcome to CS1101! The syllabus is attached; the first lab is on Monday."
        // The welcome post already has stored comments, likes and views, so the sheet shows them
        // without any change first.
        var sheet = feedFragment.openPost(welcome)
        sheet.waitForText("Yes, same room.")
        sheet.tapText(detail.getString(R.string.class_post_liked_users_title))
        val liked = ShadowDialog.getLatestDialog().window!!.decorView
        liked.waitForText("Ava", whole = false)
        liked.assertShows("Noah", whole = false)
        // Only users who liked the post are listed; someone who only saw it is missing here and is
        // found in the seen list below.
        assertNull(liked.scrollTo("Chloe", whole = false))
        ShadowDialog.getLatestDialog().dismiss()
        sheet.tapText(detail.getString(R.string.class_post_seen_users_title))
        ShadowDialog.getLatestDialog().window!!.decorView.waitForText("Chloe", whole = false)
        // The last dialog and then the sheet are closed before a post is written, so the later
        // lookups by tag find new sheets.
        ShadowDialog.getLatestDialog().dismiss()
        (feedFragment.childFragmentManager.findFragmentByTag("PostDetailSheetDialog") as DialogFragment).dismiss()
        idle()

        // A new post with text and a file.
        feedFragment.requireView().tapText("Write a post")
        // The same CreatePostDialogFragment serves both new posts and edits, so this variable is
        // reused for the edit below.
        var create = feedFragment.dialog("CreatePostDialogFragment").requireView()
        create.assertShows("Cancel", "New post")
        create.findViewById<EditText>(R.id.etMessage).setText("Quiz 1 answers")
        create.tapText("Add file")
        // The file is written into the cache before the result is delivered, so the Uri points at
        // real content when the app reads it.
        val file = File(detail.cacheDir, "quiz1-answers.txt").apply { writeText("1 b, 2 a") }
        // Add file started a picker for a result, and the test answers it with the file's Uri in
        // place of a user's choice.
        val pick = shadowOf(detail).nextStartedActivityForResult.intent
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
        // The dialog shows the picked file by its name before anything is sent.
        create.assertShows("quiz1-answers.txt")
        create.tapText("Post")
        feedFragment.feed().waitForText("Quiz 1 answers")
        feedFragment.feed().assertShows("quiz1-answers.txt")

        // Edited: the next read shows the new text, with the file kept.
        sheet = feedFragment.openPost("Quiz 1 answers")
        sheet.postOption(1)
        create = feedFragment.dialog("CreatePostDialogFragment").requireView()
        create.findViewById<EditText>(R.id.etMessage).setText("Quiz 1 answers (corrected)")
        create.tapText("Save")
        feedFragment.feed().waitForText("Quiz 1 answers (corrected)")
        // The change goes to the edit endpoint and is not sent as a new post.
        assertTrue(server.requests().any { it.startsWith("POST /api/v3/posts/edit") })
        // The attached file survives the text edit.
        feedFragment.feed().assertShows("quiz1-answers.txt")

        // Deleted: gone from the next read.
        sheet = feedFragment.openPost("Quiz 1 answers (corrected)")
        // Option 2 deletes, and a confirmation dialog opens first; pressing its positive button
        // sends the deletion.
        sheet.postOption(2)
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the post to go") { feedFragment.feed().scrollTo("Quiz 1 answers (corrected)") == null }
        // Other posts remain, so the wait above passed because this post went and not because the
        // feed emptied.
        feedFragment.feed().assertShows("Assignment 2 is due on 23 July.")
    }

    /** Taps the row of the platform list sheet that shows the platform. */
    private fun View.openPlatform(name: String) = findViewById<RecyclerView>(R.id.rvPlatform).tapText(name)

    @Test
    fun onlineClassLinksAreListedEditedAndATeamsUrlGenerated() {
        val detail = openClass("CS1101")
        val feedFragment = detail.supportFragmentManager.findFragmentById(R.id.flContainer) as ClassActivityFragment
        feedFragment.requireView().findViewById<View>(R.id.ivOption).tap()
        var platforms = feedFragment.dialog("PlatformOnlineClassesSheetDialog").requireView()
        platforms.waitForText("Microsoft Teams")
        platforms.assertShows("CS1101 weekly lecture")

        // Cleared so that the URL request and the list counts below come only from this edit.
        server.clearRequests()
        platforms.openPlatform("Microsoft Teams")
        val edit = feedFragment.dialog("EditOnlineClassSheetDialog").requireView()
        // Turning on URL generation asks the server for a URL at once, before Save.
        edit.findViewById<Switch>(R.id.sGenerateMSTeamsURL).isChecked = true
        waitUntil("the Teams URL") { server.requests().any { it.contains("/online_class/microsoft_team_url") } }
        // The answer is handled before the next switch is set, so the generated URL is in the form
        // when it is saved.
        idle()
        edit.findViewById<Switch>(R.id.sEnableShowOnlyProvider).isChecked = true
        edit.tapText("Save")
        waitUntil("the saved link") { server.requests().any { it.startsWith("POST /api/v3/classgroups/60c1a0f2b4e1c2a3d4e50101/online_class/msteams/update") } }

        // The list sheet opens anew and reads the links again: Teams now uses a generated URL.
        waitUntil("the list read again") { server.requests().count { it.contains("/online_classes") } >= 2 }
        // Looked up again by tag, since the sheet was opened anew and the earlier view belongs to
        // the closed one.
        platforms = feedFragment.dialog("PlatformOnlineClassesSheetDialog").requireView()
        platforms.openPlatform("Microsoft Teams")
        assertTrue(feedFragment.dialog("EditOnlineClassSheetDialog").requireView().findViewById<Switch>(R.id.sGenerateMSTeamsURL).isChecked)

        // The class's own link list opens the generated meeting.
        val links = feedFragment.requireView().findViewById<RecyclerView>(R.id.rvPlatformOnline)
        links.tapText("Microsoft Teams")
        // Opening a link hands an ACTION_VIEW intent to the system, which is seen through the
        // application's shadow.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The opened address ends with a page path carrying the class group's id, the same id used
        // in the update request.
        assertTrue(opened.dataString!!.endsWith("/pages/teams-60c1a0f2b4e1c2a3d4e50101"))
        // A platform with no shown link stays out of the list.
        assertNull(links.scrollTo("Webex"))
    }

    @Test
    fun anEmptyPostIsNotSentAndALinkShownWithoutAUrlIsRefused() {
        val detail = openClass("CS1101")
        val feedFragment = detail.supportFragmentManager.findFragmentById(R.id.flContainer) as ClassActivityFragment
        server.clearRequests()

        feedFragment.requireView().tapText("Write a post")
        feedFragment.dialog("CreatePostDialogFragment").requireView().tapText("Post")
        assertEquals(detail.getString(R.string.collaboration_create_post_empty_message), latestAlertMessage())
        // The refusal happens on the device: no create request reached the server.
        assertFalse(server.requests().any { it.contains("/posts/create") })
        (feedFragment.childFragmentManager.findFragmentByTag("CreatePostDialogFragment") as DialogFragment).dismiss()

        feedFragment.requireView().findViewById<View>(R.id.ivOption).tap()
        val platforms = feedFragment.dialog("PlatformOnlineClassesSheetDialog").requireView()
        platforms.openPlatform("CS1101 weekly lecture")
        // The fragment is kept, not only its view, so that its dialog can be checked after the
        // refusal.
        val edit = feedFragment.dialog("EditOnlineClassSheetDialog")
        edit.requireView().findViewById<EditText>(R.id.etOnlineClassUrl).setText("")
        edit.requireView().tapText("Save")
        waitUntil("the refusal") { latestAlertMessage()?.contains("Enter the link before showing it to students.") == true }
        // The edit sheet stays open after the refusal so the link can still be entered.
        assertTrue(edit.dialog!!.isShowing)
    }

    /**
     * The first post of the stub data, which already has comments, likes and views.
     */
    private val welcome = "Welcome to CS1101! The syllabus is attached; the first lab is on Monday."

    /**
     * Opens CS1101 and returns the fragment in flContainer, which is the Activity tab the class
     * screen shows first.
     */
    private fun openFeed() = openClass("CS1101").supportFragmentManager.findFragmentById(R.id.flContainer) as ClassActivityFragment

    /** Taps the post's "Liked by" or "Seen by" and returns its list once it names the user. */
    private fun View.interactedUsers(title: String, user: String): View {
        tapText(title)
        val users = ShadowDialog.getLatestDialog().window!!.decorView
        // Waiting for a known name makes sure the list's data has arrived before the caller checks
        // for other names.
        users.waitForText(user, whole = false)
        return users
    }

    @Test
    fun aTypedCommentAppearsStaysWhenTheSheetOpensAgainAndIsDeleted() {
        val feedFragment = openFeed()
        var sheet = feedFragment.openPost(welcome)
        val comment = "Do we bring the syllabus to the first lab?"
        sheet.findViewById<EditText>(R.id.etMessage).setText(comment)
        sheet.findViewById<View>(R.id.ivSend).tap()
        // The new comment shows in the open sheet as soon as it is sent.
        sheet.waitForText(comment)

        (feedFragment.childFragmentManager.findFragmentByTag("PostDetailSheetDialog") as DialogFragment).dismiss()
        idle()
        // The sheet is closed and opened again, so the comment shown now is read back from the
        // server.
        sheet = feedFragment.openPost(welcome)
        // Tapping one's own comment asks whether to delete it, and the positive button confirms.
        sheet.tapText(comment)
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the comment to go") { sheet.scrollTo(comment) == null }
    }

    @Test
    fun likeAndUnlikeChangeTheCountAndWhoLikedThePost() {
        val sheet = openFeed().openPost(welcome)
        // The counts before liking: Like raises Likes by one, Unlike brings it back, and the other
        // counts stay the same.
        sheet.waitForText("Likes: 2 · Comments: 2 · Seen: 4")

        sheet.tapText("Like")
        sheet.waitForText("Likes: 3 · Comments: 2 · Seen: 4")
        // After the like, the current user is listed alongside those who liked the post before.
        sheet.interactedUsers("Liked by", "Ava").assertShows("Carter", whole = false)
        ShadowDialog.getLatestDialog().dismiss()

        sheet.tapText("Unlike")
        sheet.waitForText("Likes: 2 · Comments: 2 · Seen: 4")
        // After the unlike, the list still has the earlier names but no longer the current user.
        assertNull(sheet.interactedUsers("Liked by", "Ava").scrollTo("Carter", whole = false))
    }

    @Test
    fun openingAPostAddsYouToWhoSawIt() {
        val sheet = openFeed().openPost("Assignment 2 is due on 23 July.")
        // Seen already counts this opening, and the current user is then named in the seen list.
        sheet.waitForText("Likes: 0 · Comments: 0 · Seen: 2")
        sheet.interactedUsers("Seen by", "Carter")
    }

    @Test
    fun aRefusedSocketTokenIsToldOnTheClassScreen() {
        // The tokens expire after the class list has loaded and before the class opens, so the
        // refusal can only come from the class screen's socket connection.
        openClass("CS1101", beforeTap = { server.expireAccessTokens() })
        waitUntil("the refusal") { latestAlertMessage() == "The access token is not valid or has expired." }
    }
}
