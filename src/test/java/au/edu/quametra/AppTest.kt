/*
 * Shared base and helpers for Robolectric tests that drive the app's screens. Before each test of
 * an AppTest subclass Firebase is started; after it, every screen opened through startedActivity
 * is torn down newest first and Koin is stopped. The helpers poll rather than block: waitUntil
 * runs the main looper until a condition holds, and openLogin, logIn and startedActivity chain
 * into logInAsInstructor. layOut measures a window at the screen's size, so texts and drawing see
 * real sizes, and texts returns only what would be on screen.
 */
package au.edu.quametra

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.cardview.widget.CardView
import au.edu.quametra.presentation.login.LoginActivity
import au.edu.quametra.presentation.main.MainActivity
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/** App tests run through AppTestRunner; each test's application starts Koin anew. */
@RunWith(AppTestRunner::class)
abstract class AppTest {
    /** On a device Firebase's init provider starts FirebaseApp; Robolectric starts no provider. */
    @Before
    fun startFirebase() {
        val app = RuntimeEnvironment.getApplication()
        // Initializes only when no app exists for this application, so the default app is never
        // created twice.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
    }

    /** Destroys the screens that the test started, as leaving them does: each closes its socket. */
    @After
    fun stopApp() {
        // Screens go newest first, each through pause, stop and destroy, the order a leaving
        // screen goes through. Koin stops after them, so their teardown still finds its context.
        startedScreens.asReversed().forEach { it.pause().stop().destroy() }
        startedScreens.clear()
        stopKoin()
    }
}

/**
 * Only startedActivity adds here, so activities built straight with Robolectric.buildActivity are
 * not torn down by stopApp. The list is top-level and is cleared after every test.
 */
private val startedScreens = mutableListOf<ActivityController<*>>()

/** Runs the main looper until the condition holds: the app's requests answer on other threads. */
fun waitUntil(what: String, seconds: Int = 20, condition: () -> Boolean) {
    // With the default 20 seconds the deadline is 20000 ms ahead. The condition is tried first, so
    // one that already holds returns without idling. Otherwise each round fails the test once past
    // the deadline, runs queued main-thread work and sleeps 20 ms to let worker threads answer.
    val end = System.currentTimeMillis() + seconds * 1000
    while (!condition()) {
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}

/** The next activity that the app started, started for real. */
fun <T : Activity> startedActivity(type: Class<T>): T {
    lateinit var intent: Intent
    waitUntil("${type.simpleName} to start") {
        // Each poll takes one started intent off the queue. Intents for other classes are dropped,
        // so the loop moves on to a later start of the wanted class.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        if (next != null && next.component?.className == type.name) intent = next
        next != null && next.component?.className == type.name
    }
    // The recorded intent is replayed in a real activity, set up through resume and kept for
    // stopApp.
    return Robolectric.buildActivity(type, intent).setup().also { startedScreens += it }.get()
}

/** The launcher activity, once its login fields show (after the version check). */
fun openLogin(): LoginActivity {
    val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    // The username field stays hidden until the launcher finishes its check, so its visibility
    // marks the screen as ready.
    waitUntil("the login fields") { activity.findViewById<View>(R.id.etUsername).visibility == View.VISIBLE }
    return activity
}

fun LoginActivity.logIn(username: String, password: String) {
    findViewById<EditText>(R.id.etUsername).setText(username)
    findViewById<EditText>(R.id.etPassword).setText(password)
    // Both fields are set before the click, so the click's handler reads the filled-in values.
    findViewById<CardView>(R.id.cvLogin).performClick()
}

/** Logs in as the data file's instructor and returns the main screen that the app opens. */
fun logInAsInstructor(): MainActivity {
    openLogin().logIn("ecarter", "Quametra#2021")
    return startedActivity(MainActivity::class.java)
}

/**
 * Lays the window that holds the view out at its own size, the phone's screen for a screen (as
 * the device does on the next frame after a change); returns the window's root.
 */
fun View.layOut(): View = rootView.apply {
    val screen = resources.displayMetrics
    // A root that isn't a window's has no WindowManager params, so it is measured at the full
    // screen.
    val window = layoutParams as? WindowManager.LayoutParams
    fun spec(size: Int, wanted: Int?) = when (wanted) {
        // For example, on a screen 1080 pixels wide, no params or MATCH_PARENT give exactly 1080,
        // WRAP_CONTENT gives at most 1080, and a fixed 600 gives exactly 600.
        null, ViewGroup.LayoutParams.MATCH_PARENT -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
        ViewGroup.LayoutParams.WRAP_CONTENT -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST)
        else -> View.MeasureSpec.makeMeasureSpec(wanted, View.MeasureSpec.EXACTLY)
    }
    measure(spec(screen.widthPixels, window?.width), spec(screen.heightPixels, window?.height))
    layout(0, 0, measuredWidth, measuredHeight)
}

/** The texts that the view tree shows on the screen: shown views with some room inside the window. */
fun View.texts(): List<String> {
    // Layout runs first, so every visible-rect check below works on current sizes.
    layOut()
    val out = mutableListOf<String>()
    fun walk(v: View) {
        // A hidden or gone group ends the walk there, so none of its children count.
        if (v.visibility != View.VISIBLE) return
        // getGlobalVisibleRect is false when no part of the view lies inside the window, as for a
        // row scrolled out of a list's area. Children are walked after their parent, so the result
        // follows tree order.
        if (v is TextView && v.text.isNotBlank() && v.getGlobalVisibleRect(Rect())) out += v.text.toString()
        if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
    }
    walk(this)
    return out
}

/**
 * Runs everything queued on the main looper now, without waiting for other threads.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The message of the alert that the app shows last, leaving out its progress dialogs. */
fun latestAlertMessage(): String? = ShadowAlertDialog.getShownDialogs()
    .filter { it is android.app.AlertDialog && it !is android.app.ProgressDialog && it.isShowing }
    .lastOrNull()?.let { shadowOf(it as android.app.AlertDialog).message?.toString() }
