/*
 * Helpers that let Robolectric tests read and touch screens as a user would. scrollTo is the core:
 * it searches the view tree depth-first for a visible, on-screen TextView and, failing that,
 * scrolls every scrollable view it finds; waitForText, assertShows, tapText and row build on it.
 * tap sends a real down and up touch to the middle of a view's shown part. layOut is called before
 * each look.
 */
package au.edu.quametra.presentation.today

import android.app.Activity
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import apistub.ApiServer
import au.edu.quametra.idle
import au.edu.quametra.layOut
import au.edu.quametra.presentation.main.MainActivity
import au.edu.quametra.presentation.menu.openMenuTab
import au.edu.quametra.texts
import au.edu.quametra.waitUntil
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The texts that the screen shows, laid out at the phone's size. */
fun Activity.shownTexts(): List<String> = window.decorView.texts()

/**
 * Scrolls the lists and scroll views under the view as a user looks for the text: down to their
 * ends and back up, then sideways (pages of a ViewPager2 are left to its tabs); the view that shows
 * the text (whole, or a part of its text), or null when it never shows.
 */
fun View.scrollTo(text: String, whole: Boolean = true): TextView? {
    // A view counts only when getGlobalVisibleRect finds some of it on the screen, so text that is
    // scrolled or clipped out of sight is not matched.
    fun shown(v: View): Boolean = v.visibility == View.VISIBLE && v.getGlobalVisibleRect(Rect())
    fun find(v: View): TextView? = when {
        v.visibility != View.VISIBLE -> null
        v is TextView && (if (whole) v.text.toString() == text else text in v.text) && shown(v) -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    // Lists every visible, on-screen view, each parent before its children; a ViewPager2 and its
    // direct child are left out, so the pager itself never scrolls sideways here, though the
    // content inside its pages still does.
    fun scrollers(v: View): List<View> = if (v.visibility != View.VISIBLE) emptyList() else
        listOfNotNull(v.takeIf { shown(it) && it !is ViewPager2 && it.parent !is ViewPager2 }) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { scrollers(g.getChildAt(it)) } } ?: emptyList())
    layOut()
    find(this)?.let { return it }
    // Four passes in turn (down, up, right, left) of up to 200 steps each; each step moves the
    // first scroller in tree order that can still go that way, and a pass ends when none can.
    for (vertical in listOf(true, false)) for (direction in listOf(1, -1)) for (step in 0 until 200) {
        val s = scrollers(this).firstOrNull { if (vertical) it.canScrollVertically(direction) else it.canScrollHorizontally(direction) } ?: break
        when {
            !vertical -> s.scrollBy(direction * s.width / 2, 0)
            // Half a view per step: a 600 px tall list moves 300 px, so each new view overlaps the
            // last.
            s is AbsListView -> s.scrollListBy(direction * s.height / 2)
            else -> s.scrollBy(0, direction * s.height / 2)
        }
        layOut()
        find(this)?.let { return it }
    }
    return null
}

/** Waits until the view shows the text, scrolling to it; the view that shows it. */
fun View.waitForText(text: String, whole: Boolean = true): TextView {
    var found: TextView? = null
    try {
        // found is set inside the predicate, so it is non-null once waitUntil returns; a timeout's
        // AssertionError is rethrown with the texts shown at that moment.
        waitUntil("'$text'") { scrollTo(text, whole)?.also { found = it } != null }
    } catch (e: AssertionError) {
        throw AssertionError("${e.message}; it shows ${texts()}")
    }
    return found!!
}

fun Activity.waitForText(text: String, whole: Boolean = true) = window.decorView.waitForText(text, whole)

/** Fails unless the view shows each text, scrolling to each as a user does. */
fun View.assertShows(vararg texts: String, whole: Boolean = true) {
    val missing = texts.filter { scrollTo(it, whole) == null }
    if (missing.isNotEmpty()) throw AssertionError("never shows $missing; it shows ${texts()}")
}

fun Activity.assertShows(vararg texts: String, whole: Boolean = true) = window.decorView.assertShows(*texts, whole = whole)

/**
 * Scrolls the view on the screen and taps the middle of its shown part as a finger does; fails
 * when it has no room or nothing takes the tap.
 */
fun View.tap() {
    layOut()
    // Asks the parents to bring the whole view on screen at once, with no animation, then lays out
    // again so the visible rectangle measured next is current.
    requestRectangleOnScreen(Rect(0, 0, width, height), true)
    layOut()
    val area = Rect()
    if (visibility != View.VISIBLE || !getGlobalVisibleRect(area)) throw AssertionError("$this is not on the screen")
    val time = SystemClock.uptimeMillis()
    // Both events share one time and the centre of the visible part and go to the root view, as a
    // finger's would; each must be consumed, so a tap that lands on nothing fails.
    val taken = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).map { action ->
        val event = MotionEvent.obtain(time, time, action, area.exactCenterX(), area.exactCenterY(), 0)
        rootView.dispatchTouchEvent(event).also { event.recycle() }
    }
    if (!taken.all { it }) throw AssertionError("nothing takes a tap on $this")
    idle()
}

/** Waits until the view shows the text, scrolling to it, and taps it. */
fun View.tapText(text: String, whole: Boolean = true) = waitForText(text, whole).tap()

/** The row of this list that shows the text (or a part of it), scrolled to and brought whole on the screen. */
fun ViewGroup.row(text: String): View {
    var v: View = waitForText(text, whole = false)
    // Climbs from the matching text to the child of this list that holds it; the text must lie
    // inside this group, or the cast at the top of the tree fails.
    while (v.parent !== this) v = v.parent as View
    v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
    return v
}

/** The texts of each row of the list, as a user reads them scrolling it from the top. */
fun rowTexts(list: RecyclerView): List<List<String>> = (0 until (list.adapter?.itemCount ?: 0)).map { position ->
    list.scrollToPosition(position)
    list.layOut()
    val row = list.layoutManager!!.findViewByPosition(position)
    row?.requestRectangleOnScreen(Rect(0, 0, row.width, row.height), true)
    row?.texts().orEmpty()
}

/** Opens the Menu tab and taps the server's menu item of that title. */
fun MainActivity.tapMenuItem(title: String) {
    openMenuTab()
    window.decorView.tapText(title)
}

/** Picks the item of that title in the pop-up menu that is showing. */
fun pickPopupItem(title: String) {
    val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
    fun list(v: View): ListView? = v as? ListView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }
    // The first ListView found depth-first in the popup's content; items are matched by the exact
    // toString of the adapter item, and first() throws when none matches.
    val menu = list(popup.contentView)!!
    val position = (0 until menu.adapter.count).first { menu.adapter.getItem(it).toString() == title }
    menu.performItemClick(null, position, menu.adapter.getItemId(position))
    idle()
}

/** Forgets the requests that the stand-in received so far. */
fun forgetRequests() = ApiServer.shared().clearRequests()

/** The requests that the stand-in received since forgetRequests, as "METHOD /path?query". */
fun requests(): List<String> = ApiServer.shared().requests()
