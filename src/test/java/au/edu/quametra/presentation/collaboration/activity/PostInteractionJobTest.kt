package au.edu.quametra.presentation.collaboration.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiServer
import au.edu.quametra.AppTest
import au.edu.quametra.R
import au.edu.quametra.idle
import au.edu.quametra.latestAlertMessage
import au.edu.quametra.presentation.collaboration.openClass
import au.edu.quametra.presentation.collaboration.withText
import au.edu.quametra.texts
import au.edu.quametra.waitUntil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Likes, comments and views of the class's posts, which travel over the collaboration socket. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PostInteractionJobTest : AppTest() {

    private val welcome = "Welcome to CS1101! The syllabus is attached; the first lab is on Monday."

    private fun ClassDetailActivity.feed() = supportFragmentManager.findFragmentById(R.id.flContainer) as ClassActivityFragment

    /** Scrolls the list to each row in turn and returns the first that shows the text. */
    private fun RecyclerView.rowWith(text: String): View? {
        for (position in 0 until (adapter?.itemCount ?: 0)) {
            scrollToPosition(position)
            idle()
            layoutManager!!.findViewByPosition(position)?.takeIf { text in it.texts() }?.let { return it }
        }
        return null
    }

    /** Taps the feed's post that shows the text and returns its detail sheet. */
    private fun ClassActivityFragment.openPost(text: String): View {
        val feed = requireView().findViewById<RecyclerView>(R.id.rvPost)
        waitUntil("the post in the feed") { feed.rowWith(text) != null }
        feed.rowWith(text)!!.performClick()
        waitUntil("the post's sheet") { childFragmentManager.findFragmentByTag("PostDetailSheetDialog")?.view != null }
        return childFragmentManager.findFragmentByTag("PostDetailSheetDialog")!!.requireView()
    }

    private fun ClassActivityFragment.closePost() {
        (childFragmentManager.findFragmentByTag("PostDetailSheetDialog") as DialogFragment).dismiss()
        idle()
    }

    private fun View.postRow() = findViewById<RecyclerView>(R.id.rvPostComment).getChildAt(0)

    private fun View.waitForCounts(counts: String) = waitUntil("'$counts'") { postRow().texts().contains(counts) }

    /** Taps the post's "Liked by" or "Seen by" and returns what its list shows once it names the user. */
    private fun View.interactedUsers(title: String, user: String): List<String> {
        postRow().withText(title).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        waitUntil("$title $user") { dialog.window!!.decorView.texts().any { it.contains(user) } }
        return dialog.window!!.decorView.texts().also { dialog.dismiss() }
    }

    @Test
    fun aTypedCommentAppearsStaysWhenTheSheetOpensAgainAndIsDeleted() {
        val feed = openClass("CS1101").feed()
        var sheet = feed.openPost(welcome)
        val comment = "Do we bring the syllabus to the first lab?"
        sheet.findViewById<EditText>(R.id.etMessage).setText(comment)
        sheet.findViewById<View>(R.id.ivSend).performClick()
        waitUntil("the comment") { sheet.findViewById<RecyclerView>(R.id.rvPostComment).rowWith(comment) != null }

        feed.closePost()
        sheet = feed.openPost(welcome)
        val comments = sheet.findViewById<RecyclerView>(R.id.rvPostComment)
        waitUntil("the comment read again") { comments.rowWith(comment) != null }

        comments.rowWith(comment)!!.findViewById<View>(R.id.clCommentContainer).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the comment to go") { comments.rowWith(comment) == null }
    }

    @Test
    fun likeAndUnlikeChangeTheCountAndWhoLikedThePost() {
        val feed = openClass("CS1101").feed()
        val sheet = feed.openPost(welcome)
        sheet.waitForCounts("Likes: 2 · Comments: 2 · Seen: 4")

        sheet.postRow().withText("Like").performClick()
        sheet.waitForCounts("Likes: 3 · Comments: 2 · Seen: 4")
        assertTrue(sheet.interactedUsers("Liked by", "Ava").any { it.contains("Carter") })

        sheet.postRow().withText("Unlike").performClick()
        sheet.waitForCounts("Likes: 2 · Comments: 2 · Seen: 4")
        assertTrue(sheet.postRow().texts().contains("Like"))
        assertFalse(sheet.interactedUsers("Liked by", "Ava").any { it.contains("Carter") })
    }

    @Test
    fun openingAPostAddsYouToWhoSawIt() {
        val feed = openClass("CS1101").feed()
        val sheet = feed.openPost("Assignment 2 is due on 23 July.")
        sheet.waitForCounts("Likes: 0 · Comments: 0 · Seen: 2")
        assertTrue(sheet.interactedUsers("Seen by", "Carter").isNotEmpty())
    }

    @Test
    fun aRefusedTokenIsToldOnTheClassScreen() {
        openClass("CS1101", beforeTap = { ApiServer.shared().expireAccessTokens() })
        waitUntil("the refusal") { latestAlertMessage() == "The access token is not valid or has expired." }
    }

    @Test
    fun theOnlineClassStripShowsOnlyPlatformsWithAShownLink() {
        val feed = openClass("CS1101").feed()
        val strip = feed.requireView().findViewById<RecyclerView>(R.id.rvPlatformOnline)
        waitUntil("the links") { strip.rowWith("Zoom") != null }
        assertTrue(strip.rowWith("Webex") == null)
    }
}
