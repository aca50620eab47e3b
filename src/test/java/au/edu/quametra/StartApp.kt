/*
 * Walks the app from its launcher through login to the main screen, writing each screen out as a
 * picture and a list of texts. show lays the decor view out at screen size, draws it into a bitmap
 * and prints what texts() finds; the native graphics mode is what makes the drawing produce real
 * pixels.
 */
package au.edu.quametra

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import au.edu.quametra.presentation.main.MainActivity
import java.io.File
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: the app starts the way its host starts it (Robolectric creates
 * USparkProApplication and the manifest's launcher activity), pointed at the API stand-in, logs
 * in with a user of the stand-in's data file, saves a PNG of each screen under target/screens
 * and prints the texts that it shows. Not named *Test, so `mvn test` alone doesn't run it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {

    private fun show(activity: Activity, name: String) {
        val root = activity.window.decorView.layOut()
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path names a directory, so parentFile is non-null. mkdirs creates target/screens
        // relative to the working directory on the first run.
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        // PNG is lossless, so the quality of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== $name (${file.path})")
        root.texts().forEach { println("   $it") }
    }

    @Test
    fun start() {
        val login = openLogin()
        show(login, "login")

        // The system properties start.user and start.password choose another account. Without
        // them, the data file's instructor logs in.
        login.logIn(System.getProperty("start.user", "ecarter"), System.getProperty("start.password", "Quametra#2021"))
        // idle runs the main screen's queued work, so its first content is in place before the
        // picture is taken.
        show(startedActivity(MainActivity::class.java).also { idle() }, "main")
    }
}
