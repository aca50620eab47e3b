/*
 * Opens from a notification tap, parses the deep link and hands its parts to `LoginActivity`, then
 * closes itself.
 */
package au.edu.quametra.notification

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import au.edu.quametra.presentation.login.LoginActivity
import org.jetbrains.anko.startActivity

class NotificationActivity : AppCompatActivity() {

    private val deeplink: String by lazy {
        // A missing extra gives "". `Uri.parse("")` then has no authority or query, so both extras
        // sent to login are also "".
        intent.getStringExtra("deepLink").orEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openDeeplink()
    }

    private fun openDeeplink() {
        // LoginActivity reads the link as its authority and its "id" query value, as SchemeActivity
        // passes them.
        val uri = Uri.parse(deeplink)
        startActivity<LoginActivity>(
            "deepLinkAuthority" to uri.authority.orEmpty(),
            "deepLinkParameter" to uri.getQueryParameter("id").orEmpty()
        )
        // Finishes this activity and those below it in the task, so Back doesn't return here.
        finishAffinity()
    }
}
