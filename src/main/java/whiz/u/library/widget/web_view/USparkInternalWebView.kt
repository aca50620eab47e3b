/*
 * Hosts an embedded WebView beside a close icon. Init installs MyWebViewClient, enables
 * JavaScript, automatic image loading and DOM storage, and then loads the given URL, so the first
 * page opens with those settings. It also routes taps on ivClose to the caller's callback.
 */
package whiz.u.library.widget.web_view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_uspark_internal_web_view.view.*
import whiz.u.library.R
import whiz.u.library.extension.inflate

class USparkInternalWebView : ConstraintLayout {
    constructor(context: Context) : super(context) { inflate(R.layout.view_uspark_internal_web_view) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { inflate(R.layout.view_uspark_internal_web_view) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { inflate(R.layout.view_uspark_internal_web_view) }

    /**
     * Handles a requested navigation by loading its URL into the same view and returning true,
     * which tells the WebView that the client has taken care of it.
     */
    class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // A null url is passed on as an empty string.
            view?.loadUrl(url ?: "")
            return true
        }
    }

    /* Initializer */
    fun init(url: String, onCloseClicked: () -> Unit) {
        // Configure web view
        webView.apply {
            // Set web view client
            webViewClient = MyWebViewClient()

            // Set options
            settings.apply {
                // Set java script
                javaScriptEnabled = true

                // Load images automatically
                loadsImagesAutomatically = true

                // Enable storage
                domStorageEnabled = true
            }

            // Load url
            loadUrl(url)
        }


        // Assign on click listeners
        ivClose.setOnClickListener { onCloseClicked() }
    }
}
