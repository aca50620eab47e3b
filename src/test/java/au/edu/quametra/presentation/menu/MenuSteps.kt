/*
 * Holds steps shared across tests: opening the menu tab, and taking the next started-activity
 * intent, either as a plain intent or built into a controller. Both intent helpers poll the
 * application's started-activity queue through waitUntil. Each poll removes the intent it reads,
 * so intents skipped by one helper are gone for later calls.
 */
package au.edu.quametra.presentation.menu

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import au.edu.quametra.R
import au.edu.quametra.idle
import au.edu.quametra.texts
import au.edu.quametra.presentation.main.MainActivity
import au.edu.quametra.waitUntil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Steps shared by the menu, settings, lock and deep-link tests. */

/** Taps the Menu tab and waits for the server's menu items. */
fun MainActivity.openMenuTab(): View {
    findViewById<LinearLayout>(R.id.llNavigation).getChildAt(2).performClick()
    idle()
    val rv = findViewById<RecyclerView>(R.id.rvMenu)
    // A missing adapter counts as zero items, and the wait also needs text in the rows before the
    // list is treated as loaded.
    waitUntil("the menu items") { rv.adapter?.itemCount ?: 0 > 0 && rv.texts().isNotEmpty() }
    return rv
}

/** The next activity that the app asked to start (not started). */
fun nextStartedIntent(): Intent {
    lateinit var intent: Intent
    waitUntil("an activity to start") {
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // nextStartedActivity removes the intent it returns, so the intent is kept here as soon as
        // one is found.
        if (next != null) intent = next
        next != null
    }
    return intent
}

/** Like startedActivity, but keeps the controller so a test can pause and resume the screen. */
fun <T : Activity> startedController(type: Class<T>): ActivityController<T> {
    lateinit var intent: Intent
    waitUntil("${type.simpleName} to start") {
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Intents for other screens are read and dropped until one for the wanted type appears.
        if (next != null && next.component?.className == type.name) intent = next
        next != null && next.component?.className == type.name
    }
    return Robolectric.buildActivity(type, intent).setup()
}
