/*
 * Hosts the onboarding pager. init fills previewImages with the light-mode images, passes that
 * same list object to a new OnBoardingAdapter and links the pager to a tab indicator. The adapter
 * keeps a reference to the list, not a copy, so the dark-mode callback can clear and refill it in
 * place and then ask the adapter to redraw. Each init call builds a fresh adapter and mediator.
 */
package whiz.u.library.widget.on_boarding

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import whiz.u.library.R
import whiz.u.library.extension.inflate

class OnBoardingActivityView : ConstraintLayout {

    /**
     * Shared by reference with the adapter. It holds the image set being shown: light images until
     * the toggle fires, dark images after.
     */
    private val previewImages = mutableListOf<Int>()

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_on_boarding_activity)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_on_boarding_activity)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_on_boarding_activity)
    }

    fun init(
        @DrawableRes logoImage: Int?,
        previewLightModeImages: List<Int>,
        previewDarkModeImages: List<Int>,
        firstName: String,
        @DrawableRes sponsorDrawable: Int?,
        onGetStartedClicked: () -> Unit
    ) {
        // Clearing first stops repeated init calls from appending a second copy of the images.
        previewImages.clear()
        previewImages.addAll(previewLightModeImages)

        findViewById<ViewPager2>(R.id.vpFeaturePreview).also { vpFeaturePreview ->
            val onSwitchDarkModeToggle: () -> Unit = {
                (vpFeaturePreview.adapter as? OnBoardingAdapter)?.run {
                    // The list contents are swapped before enableDarkMode so that the rebind it
                    // triggers reads the dark images. The as? cast skips the swap if the pager
                    // holds some other adapter.
                    this@OnBoardingActivityView.previewImages.clear()
                    this@OnBoardingActivityView.previewImages.addAll(previewDarkModeImages)
                    enableDarkMode()
                }
            }

            vpFeaturePreview.adapter = OnBoardingAdapter(
                context,
                previewImages,
                logoImage,
                firstName,
                sponsorDrawable,
                onSwitchDarkModeToggle,
                onGetStartedClicked
            )

            val tabLayoutMediator =
                TabLayoutMediator(findViewById<TabLayout>(R.id.tlIndicator), vpFeaturePreview) { _, _ -> }

            // attach must come after the adapter is set, because the mediator reads the pager's
            // adapter to build its tabs.
            tabLayoutMediator.attach()
        }
    }
}
