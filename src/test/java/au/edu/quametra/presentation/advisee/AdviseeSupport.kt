package au.edu.quametra.presentation.advisee

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import au.edu.quametra.layOutTall
import au.edu.quametra.logInAsInstructor
import au.edu.quametra.presentation.advisee.info.menu.AdviseeMenuActivity
import au.edu.quametra.presentation.advisee.list.AdviseeListActivity
import au.edu.quametra.presentation.menu.openMenuTab
import au.edu.quametra.startedActivity
import au.edu.quametra.texts
import au.edu.quametra.waitUntil
import whiz.u.library.widget.general.SegmentTabPrimaryColorView

/** Logs in, opens the Menu tab, taps the server's menu item of that title and returns the screen it starts. */
internal fun <T : Activity> openFromMenu(title: String, type: Class<T>): T {
    val main = logInAsInstructor()
    tapMenuItem(main.openMenuTab() as RecyclerView, title)
    return startedActivity(type)
}

/** Taps the item of a server menu list (the main menu or an advisee's menu) once it shows. */
internal fun tapMenuItem(list: RecyclerView, title: String) {
    lateinit var row: View
    waitUntil("the menu item $title") {
        rows(list).firstOrNull { title in it.texts() }?.also { row = it } != null
    }
    row.findViewById<View>(au.edu.R.id.clSingleRoot).performClick()
}

/** From the app's start: the advisee list (on the academic-status tab), then the advisee of that name, opened. */
internal fun openAdvisee(name: String, statusTab: Int = 0): AdviseeMenuActivity {
    val advisees = openFromMenu("Advisees", AdviseeListActivity::class.java)
    val list = advisees.findViewById<RecyclerView>(au.edu.R.id.rvAdvisee)
    waitUntil("the advisees") { rows(list).isNotEmpty() }
    advisees.findViewById<SegmentTabPrimaryColorView>(au.edu.R.id.vSegment).selectTab(statusTab)
    waitUntil("$name in the advisee list") { rows(list).any { name in it.texts() } }
    list.row(name).findViewById<View>(au.edu.R.id.llParent).performClick()
    return startedActivity(AdviseeMenuActivity::class.java)
}

/** The advisee's menu (from the server), once it shows. */
internal fun AdviseeMenuActivity.menuList(): RecyclerView {
    val list = findViewById<View>(au.edu.R.id.vAdviseeMenu).findViewById<RecyclerView>(au.edu.R.id.rvMenu)
    waitUntil("the advisee's menu") { rows(list).isNotEmpty() }
    return list
}

/** Taps an item of the advisee's menu (from the server) and returns the screen it starts. */
internal fun <T : Activity> AdviseeMenuActivity.open(title: String, type: Class<T>): T {
    tapMenuItem(menuList(), title)
    return startedActivity(type)
}

/** The rows that a list shows, laid out tall enough to bind them all. */
internal fun rows(list: RecyclerView): List<View> {
    list.layOutTall()
    return (0 until list.childCount).map { list.getChildAt(it) }
}

internal fun rowTexts(list: RecyclerView): List<List<String>> = rows(list).map { it.texts() }

/** The row of a list that shows the text. */
internal fun RecyclerView.row(text: String): View = rows(this).first { v -> v.texts().any { text in it } }

/** Waits until the screen shows the text, and returns all that it shows. */
internal fun Activity.waitForText(text: String): List<String> {
    waitUntil("'$text' on ${javaClass.simpleName}") { window.decorView.let { it.layOutTall(); it.texts().any { t -> text in t } } }
    return window.decorView.texts()
}
