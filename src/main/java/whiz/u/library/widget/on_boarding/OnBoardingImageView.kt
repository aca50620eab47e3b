/*
 * Draws one onboarding page and chooses its content from its position. init first hides the three
 * optional sections. It then reveals the logo and greeting on page 0, the dark-mode switch on page
 * 1 for the AU_SPARK project type, or the last-page section at the final position. Text turns
 * white only when dark mode is on. Because views are reused between positions, starting each bind
 * from the hidden state stops a page from keeping a section from its earlier position.
 */
package whiz.u.library.widget.on_boarding

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.enumeration.ProjectType
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.widget.general.USparkTextView

class OnBoardingImageView : ConstraintLayout {

    /**
     * Latches on the first switch-on and is never reset here, so the dark-mode callback fires at
     * most once per view even if the switch is flipped again.
     */
    private var isClicked: Boolean = false

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_on_boarding_image)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_on_boarding_image)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_on_boarding_image)
    }

    fun init(
        @DrawableRes logoImage: Int?,
        @DrawableRes image: Int,
        position: Int,
        lastImagePosition: Int,
        firstName: String,
        @DrawableRes sponsorDrawable: Int?,
        isDarkModeEnable: Boolean,
        onSwitchDarkModeToggle: () -> Unit,
        onGetStartedClicked: () -> Unit,
    ) {
        // takeIf yields this view only when dark mode is on. Otherwise the text colours stay as
        // the layout sets them.
        takeIf { isDarkModeEnable }?.run {
            findViewById<USparkTextView>(R.id.tvHi).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )

            findViewById<USparkTextView>(R.id.tvDescription).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )

            findViewById<USparkTextView>(R.id.tvFirstName).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )
        }

        findViewById<USparkTextView>(R.id.tvFirstName).text =
            resources.getString(R.string.onboarding_first_name, firstName)

        // The description embeds the host app's label, read from its application info.
        findViewById<USparkTextView>(R.id.tvDescription).text = resources.getString(
            R.string.onboarding_description,
            context.applicationInfo.loadLabel(context.packageManager)
        )

        findViewById<ImageView>(R.id.ivArrowLeft1).show(whiz.u.library.R.drawable.ic_right_arrow)
        findViewById<ImageView>(R.id.ivArrowLeft2).show(whiz.u.library.R.drawable.ic_right_arrow)

        // When sponsorDrawable is null, the sponsor image is left untouched.
        sponsorDrawable?.also { drawable ->
            findViewById<ImageView>(R.id.ivSponsor).show(drawable)
        }

        findViewById<ImageView>(R.id.ivFeaturePreview).show(image)

        // These sections are hidden before the position checks, so at most one branch below
        // reveals one of them.
        findViewById<ConstraintLayout>(R.id.clGreetingMessages).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clLastPage).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clDarkModeToggle).visibility = View.GONE

        // The branches are exclusive and checked in order. With two images on AU_SPARK, position 1
        // is also the last index, yet it shows the toggle and not the last-page section.
        if (position == 0) {
            if (logoImage != null) {
                findViewById<ImageView>(R.id.ivLogo).apply {
                    visibility = View.VISIBLE
                    show(logoImage)
                }
            } else {
                findViewById<ImageView>(R.id.ivLogo).visibility = View.GONE
            }

            findViewById<ConstraintLayout>(R.id.clGreetingMessages).apply {
                visibility = View.VISIBLE
            }
        } else if (position == 1 && USparkLibrary.projectType == ProjectType.AU_SPARK) {
            if (!isDarkModeEnable) {
                findViewById<ConstraintLayout>(R.id.clDarkModeToggle).visibility = View.VISIBLE

                // Unchecking does nothing. Only the first check calls the toggle, which then
                // rebinds every page in dark mode.
                findViewById<Switch>(R.id.tbDarkMode).setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked && !isClicked) {
                        isClicked = true
                        onSwitchDarkModeToggle()
                    }
                }
            }
            else {
                // INVISIBLE, unlike GONE, keeps the toggle's space in the layout.
                findViewById<ConstraintLayout>(R.id.clDarkModeToggle).visibility = View.INVISIBLE
            }
        } else if (position == lastImagePosition) {
            findViewById<ConstraintLayout>(R.id.clLastPage).visibility = View.VISIBLE
        }

        // Set on every bind whatever the position, so each page's card calls the same callback.
        findViewById<CardView>(R.id.cvGetStarted).setOnClickListener {
            onGetStartedClicked()
        }
    }
}
