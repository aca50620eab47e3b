/*
 * Inflates every file in src/main/res/layout, looked up by its name, into a FrameLayout of a
 * signed-in activity. It fails with one line per layout that throws, giving that error's innermost
 * cause.
 */
package au.edu.quametra.res

import android.view.LayoutInflater
import android.widget.FrameLayout
import au.edu.quametra.AppTest
import au.edu.quametra.logInAsInstructor
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test

class LayoutInflationTest : AppTest() {

    /** Every layout of the app and the library inflates, in the signed-in app that its views read. */
    @Test
    fun everyLayoutInflates() {
        val activity = logInAsInstructor()
        val inflater = LayoutInflater.from(activity)
        val failures = File("src/main/res/layout").list()!!.sorted().mapNotNull { file ->
            val name = file.removeSuffix(".xml")
            // getIdentifier gives 0 for an unknown name, and inflating 0 throws, so that layout is
            // still reported.
            val id = activity.resources.getIdentifier(name, "layout", activity.packageName)
            runCatching { inflater.inflate(id, FrameLayout(activity), true) }.exceptionOrNull()
                ?.let { "$name: ${generateSequence(it) { e -> e.cause }.last()}" }
        }
        assertEquals("", failures.joinToString("\n"))
    }
}
