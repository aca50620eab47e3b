/*
 * Displays a single post or profile image full screen in a zoomable PhotoView. The image source
 * and the status bar colour come from intent extras. The close icon routes to back navigation, and
 * the empty observe hooks reflect that the screen has nothing to observe.
 */
package au.edu.quametra.presentation.collaboration.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView

import au.edu.quametra.R
import au.edu.quametra.extension.renderStatusBarColor
import au.edu.quametra.extension.show
import au.edu.quametra.presentation.BaseActivity

import com.github.chrisbanes.photoview.PhotoView

import java.io.File

import whiz.u.library.data.enumeration.getGender
import whiz.u.library.extension.showProfilePortrait

class PostImageActivity: BaseActivity() {
    private val imageUrl: String by lazy { intent.getStringExtra("imageUrl") ?: "" }
    private val imagePath: String by lazy { intent.getStringExtra("imagePath") ?: "" }
    private val gender: String by lazy { intent.getStringExtra("gender") ?: "" }
    /**
     * This defaults to black when the extra is absent.
     */
    private val color: Int by lazy { intent.getIntExtra("color", Color.BLACK) }

    override fun observeData() {}

    override fun observeError() {}

    override fun observeView() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_image)
        initView()
    }

    override fun initView() {
        window.renderStatusBarColor(color)

        // Close behaves like the back button, so it finishes this screen the same way back
        // navigation does.
        findViewById<ImageView>(au.edu.R.id.ivClose).apply {
            show(resource = R.drawable.ic_close)
            setOnClickListener {
                onBackPressed()
            }
        }

        findViewById<PhotoView>(au.edu.R.id.pvImage).apply {
            // PhotoView expects minimum ≤ medium ≤ maximum; here they are 0.5, 0.8 and 5.75.
            minimumScale = 0.5f
            mediumScale = 0.8f
            maximumScale = 5.75f

            // Sources are checked in order: a non-blank gender loads imageUrl as a gender-aware
            // profile portrait, a non-blank imagePath loads a local file, and otherwise imageUrl
            // is loaded. For example, with a blank gender and imagePath "/tmp/a.jpg", the file is
            // shown.
            if (gender.isNotBlank()) {
                showProfilePortrait(
                    image = this,
                    url = imageUrl,
                    gender = gender.getGender()
                )
            } else {
                if (imagePath.isNotBlank()) {
                    val file = File(imagePath)
                    show(resource = file)
                } else {
                    show(resource = imageUrl)
                }
            }

            // The image opens at 0.8, equal to the medium scale, so it starts slightly zoomed out
            // within the allowed range.
            scale = 0.8f
        }
    }
}
