package au.edu.quametra.presentation.today

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ListView
import android.widget.TextView
import apistub.ApiServer
import au.edu.quametra.idle
import au.edu.quametra.layOutTall
import au.edu.quametra.presentation.main.MainActivity
import au.edu.quametra.presentation.menu.openMenuTab
import au.edu.quametra.texts
import au.edu.quametra.waitUntil
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The screen's texts once laid out tall. */
fun Activity.shownTexts(): List<String> = window.decorView.apply { layOutTall() }.texts()

/** Waits until the screen shows the text. */
fun Activity.waitForText(text: String) = try {
    waitUntil("'$text' on ${javaClass.simpleName}") { text in shownTexts() }
} catch (e: AssertionError) {
    throw AssertionError("${e.message}; it shows ${shownTexts()}")
}

/**
 * Taps the shown text as a user would: a tab or check box itself, else the nearest view wired for
 * clicks, going up from the text; a row's own tap target may sit beside its texts.
 */
fun View.tapText(text: String) {
    layOutTall()
    fun find(v: View): View? {
        if (v.visibility != View.VISIBLE) return null
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) (0 until v.childCount).forEach { i -> find(v.getChildAt(i))?.let { return it } }
        return null
    }
    var v: View? = find(this) ?: throw AssertionError("no '$text' in ${texts()}")
    var target: View? = null
    while (v != null && target == null) {
        target = when {
            v is CompoundButton || v.hasOnClickListeners() -> v
            v is ViewGroup -> (v as ViewGroup).let { g -> (0 until g.childCount).map { g.getChildAt(it) } }
                .firstOrNull { it is ViewGroup && it.hasOnClickListeners() }
            else -> null
        }
        v = v.parent as? View
    }
    (target ?: throw AssertionError("'$text' is not clickable")).performClick()
    idle()
}

/** Opens the Menu tab and taps the server's menu item of that title. */
fun MainActivity.tapMenuItem(title: String) {
    openMenuTab()
    waitUntil("the menu item $title") { title in shownTexts() }
    window.decorView.tapText(title)
}

/** Picks the item of that title in the pop-up menu that is showing. */
fun pickPopupItem(title: String) {
    val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
    fun list(v: View): ListView? = v as? ListView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }
    val menu = list(popup.contentView)!!
    val position = (0 until menu.adapter.count).first { menu.adapter.getItem(it).toString() == title }
    menu.performItemClick(null, position, menu.adapter.getItemId(position))
    idle()
}

/** Forgets the requests that the stand-in received so far. */
fun forgetRequests() = ApiServer.shared().clearRequests()

/** The requests that the stand-in received since forgetRequests, as "METHOD /path?query". */
fun requests(): List<String> = ApiServer.shared().requests()
