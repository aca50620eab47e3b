/*
 * Loads the intent's "url" extra into the library web view, and marks the result OK on every
 * resume and again before finishing when the view's callback runs.
 */
package au.edu.quametra.presentation.webview

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import au.edu.quametra.R
import whiz.u.library.widget.web_view.USparkInternalWebView

class WebViewActivity : AppCompatActivity() {

    /**
     * Falls back to an empty string when the extra is absent.
     */
    private val url: String by lazy { intent.getStringExtra("url") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        findViewById<USparkInternalWebView>(R.id.vWebView).init(url) {
            prepareWebViewResponse()
            finish()
        }
    }

    override fun onResume() {
        prepareWebViewResponse()
        super.onResume()
    }

    private fun prepareWebViewResponse() {
        setResult(Activity.RESULT_OK)
    }
}
