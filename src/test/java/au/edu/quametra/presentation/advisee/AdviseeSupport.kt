/*
 * Navigation helpers for advisee tests. Each chain begins with a fresh login, so a test gets a new
 * main screen and list every time. Every step waits for its list to show texts before tapping,
 * because the rows arrive from the server after the screen opens.
 */
package au.edu.quametra.presentation.advisee

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import au.edu.quametra.logInAsInstructor
import au.edu.quametra.presentation.advisee.info.menu.AdviseeMenuActivity
import au.edu.quametra.presentation.advisee.list.AdviseeListActivity
import au.edu.quametra.presentation.today.tapMenuItem
import au.edu.quametra.presentation.today.tapText
import au.edu.quametra.startedActivity
import au.edu.quametra.texts
import au.edu.quametra.waitUntil
import whiz.u.library.widget.general.SegmentTabPrimaryColorView

/** Logs in, opens the Menu tab, taps the server's menu item of that title and returns the screen it starts. */
internal fun <T : Activity> openFromMenu(title: String, type: Class<T>): T {
    logInAsInstructor().tapMenuItem(title)
    return startedActivity(type)
}

/** From the app's start: the advisee list (on the academic-status tab), then the advisee of that name, opened. */
internal fun openAdvisee(name: String, statusTab: Int = 0): AdviseeMenuActivity {
    val advisees = openFromMenu("Advisees", AdviseeListActivity::class.java)
    val list = advisees.findViewById<RecyclerView>(au.edu.R.id.rvAdvisee)
    waitUntil("the advisees") { list.texts().isNotEmpty() }
    // The tab is chosen after the rows load, so the tapped name is matched against that tab's
    // rows. The default 0 is the first status tab.
    advisees.findViewById<SegmentTabPrimaryColorView>(au.edu.R.id.vSegment).selectTab(statusTab)
    list.tapText(name)
    return startedActivity(AdviseeMenuActivity::class.java)
}

/** The advisee's menu (from the server), once it shows. */
internal fun AdviseeMenuActivity.menuList(): RecyclerView {
    // The menu list sits inside the included vAdviseeMenu view, so it is looked up within that
    // view.
    val list = findViewById<View>(au.edu.R.id.vAdviseeMenu).findViewById<RecyclerView>(au.edu.R.id.rvMenu)
    waitUntil("the advisee's menu") { list.texts().isNotEmpty() }
    return list
}

/** Taps an item of the advisee's menu (from the server) and returns the screen it starts. */
internal fun <T : Activity> AdviseeMenuActivity.open(title: String, type: Class<T>): T {
    // menuList waits for the server's items, so the tap never runs on an empty list.
    menuList().tapText(title)
    return startedActivity(type)
}
