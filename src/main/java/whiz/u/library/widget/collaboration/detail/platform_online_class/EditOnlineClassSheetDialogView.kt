/*
 * Builds the form for editing one platform online class entry. `init` fills the labels, URL field,
 * name field and two switches from a `PlatformOnlineClass`, hides sections by platform type, and
 * hands the cancel, generate and save actions to caller callbacks. Toggling the generate switch
 * shows or hides the URL input through `showUrlView`, which clears the URL text either way, and
 * may ask the caller to generate a link. The caller can flip that switch later through
 * `setMSTeamsSwitchValue`, which runs the same listener. Each constructor inflates the layout, so
 * `init` can look up views straight away.
 */
package whiz.u.library.widget.collaboration.detail.platform_online_class

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.Switch

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible

import org.jetbrains.anko.alert

import whiz.u.library.R
import whiz.u.library.data.entity.PlatformOnlineClass
import whiz.u.library.data.enumeration.Platform
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.toDP
import whiz.u.library.widget.general.USparkEditText
import whiz.u.library.widget.general.USparkTextView

class EditOnlineClassSheetDialogView : ConstraintLayout {
    /**
     * Holds the entry's URL when it is non-blank and otherwise keeps its empty default; nothing
     * shown reads it back.
     */
    private var existedUrl: String = ""

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_option_online_class_sheet_dialog)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_option_online_class_sheet_dialog)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(R.layout.view_option_online_class_sheet_dialog)
    }

    /**
     * The listeners set here capture `platformOnlineClass`, so later clicks and toggles use the
     * entry from the latest call.
     */
    fun init(
            platformOnlineClass: PlatformOnlineClass,
            appName: String,
            themeColor: Int,
            onBackClicked: () -> Unit,
            onGenerateMSTeamsURLClicked: () -> Unit,
            onSaveClicked: (
                    onlineClassId: String,
                    name: String,
                    url: String,
                    enableGenerateOnlineClassURL: Boolean,
                    showSwitch: Boolean
            ) -> Unit)
    {
        findViewById<USparkTextView>(R.id.tvGenerateBy).text = resources.getString(R.string.online_class_create_classteams_auto_label, appName)
        findViewById<USparkTextView>(R.id.tvOnlineClassTitle).setTextColor(themeColor)

        // A null or blank URL leaves the URL field with whatever text the layout inflated.
        platformOnlineClass.url?.takeIf(String::isNotBlank)?.let {
            existedUrl = it
            findViewById<USparkEditText>(R.id.etOnlineClassUrl).setText(existedUrl)
        }

        // `MicrosoftTeams` keeps the generate section and hides the name input; `GoogleClassroom`
        // and `Moodle` hide both; `Other` hides the generate section and prefills the name from
        // `displayName`. Any other value hides nothing.
        when (platformOnlineClass.nameEn) {
            Platform.MicrosoftTeams.type -> {
                findViewById<ConstraintLayout>(R.id.clInputNamePlatform).isGone = true
            }
            Platform.GoogleClassroom.type -> {
                findViewById<ConstraintLayout>(R.id.clClassTeams).isGone = true
                findViewById<ConstraintLayout>(R.id.clInputNamePlatform).isGone = true
            }
            Platform.Moodle.type -> {
                findViewById<ConstraintLayout>(R.id.clClassTeams).isGone = true
                findViewById<ConstraintLayout>(R.id.clInputNamePlatform).isGone = true
            }
            Platform.Other.type -> {
                findViewById<ConstraintLayout>(R.id.clClassTeams).isGone = true
                findViewById<USparkEditText>(R.id.etOnlineClassName).setText(platformOnlineClass.displayName)
            }
        }

        // Turns on `CHANGING` animations so the container resizes smoothly when the URL input is
        // shown or hidden; if the layout has no transition, this step is skipped.
        findViewById<ConstraintLayout>(R.id.clInputUrl).layoutTransition?.apply {
            enableTransitionType(LayoutTransition.CHANGING)
        }

        // The listener is attached before `isChecked` is assigned. If that assignment changes the
        // switch state, the listener runs at once, and switching on hides the URL input and clears
        // the URL set above.
        findViewById<Switch>(R.id.sGenerateMSTeamsURL).apply {
            setOnCheckedChangeListener { _, isChecked ->
                setSwitchColorFilter(findViewById(R.id.sGenerateMSTeamsURL), isChecked)

                when (isChecked) {
                    true -> {
                        // Asks the caller to generate a link only when the entry does not already
                        // have a generated URL.
                        if (!platformOnlineClass.isGeneratedUrl) { onGenerateMSTeamsURLClicked() }
                        showUrlView(false)
                    }
                    false -> {
                        showUrlView(true)
                    }
                }
            }
        }.isChecked = platformOnlineClass.isGeneratedUrl

        // Same order as the generate switch, but toggling here only recolors the switch.
        findViewById<Switch>(R.id.sEnableShowOnlyProvider).apply {
            setOnCheckedChangeListener { _, isChecked ->
                setSwitchColorFilter(findViewById(R.id.sEnableShowOnlyProvider), isChecked)
            }
        }.isChecked = platformOnlineClass.isShown

        findViewById<USparkTextView>(R.id.tvCancel).setOnClickListener {
            onBackClicked()
        }

        // Draws a rectangle in the theme color with all four corners rounded by 8 dp; the array
        // holds an x and y radius per corner, hence eight values.
        findViewById<USparkTextView>(R.id.tvSave).background = GradientDrawable().apply {
            val radius = 8f.toDP(context)
            setColor(themeColor)
            shape = GradientDrawable.RECTANGLE
            cornerRadii = floatArrayOf(
                    radius, radius,
                    radius, radius,
                    radius, radius,
                    radius, radius)
        }

        // Reads the field and switch values at click time, so edits made after `init` are what get
        // saved.
        findViewById<USparkTextView>(R.id.tvSave).setOnClickListener {
            val onlineClassURL = findViewById<USparkEditText>(R.id.etOnlineClassUrl).text.toString()
            val enabledShowSwitch = findViewById<Switch>(R.id.sEnableShowOnlyProvider).isChecked
            val enableGenerateOnlineClassURL = findViewById<Switch>(R.id.sGenerateMSTeamsURL).isChecked

            // Platforms other than `Other` always send an empty name.
            if (platformOnlineClass.nameEn != Platform.Other.type) {
                onSaveClicked(platformOnlineClass.onlineClassId, "", onlineClassURL, enableGenerateOnlineClassURL, enabledShowSwitch)
            } else {
                val platformName = findViewById<USparkEditText>(R.id.etOnlineClassName).text.toString()
                when {
                    platformName.isNotBlank() -> {
                        onSaveClicked(platformOnlineClass.onlineClassId, platformName, onlineClassURL, enableGenerateOnlineClassURL, enabledShowSwitch)
                    }
                    else -> {
                        // A blank name for `Other` only shows an alert, and `onSaveClicked` is not
                        // called.
                        context.alert {
                            title = resources.getString(R.string.online_class_invalid_platform_name)
                            positiveButton(android.R.string.ok) {}
                        }.show()
                    }
                }
            }
        }

        // The `!!` throws if the entry has no `logoUrl`.
        findViewById<ImageView>(R.id.ivPlatformIcon).show(platformOnlineClass.logoUrl!!)

        findViewById<USparkTextView>(R.id.tvPlatformName).text = platformOnlineClass.name
    }

    /**
     * Multiplying the thumb by white leaves its colors unchanged. The track gets the enabled color
     * resource with `SRC_OUT` when checked, or gray with `MULTIPLY` when unchecked.
     */
    private fun setSwitchColorFilter(switch: Switch?, isChecked: Boolean) {
        // thumb color
        switch?.thumbDrawable?.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)

        // track color
        if (isChecked) {
            switch?.trackDrawable?.setColorFilter(ContextCompat.getColor(context, R.color.enabledClassTeamSwitchColor), PorterDuff.Mode.SRC_OUT)
        } else {
            switch?.trackDrawable?.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
        }
    }

    /**
     * Both branches clear the URL text, so toggling the switch discards any URL typed so far.
     */
    private fun showUrlView(isVisible: Boolean) {
        when (isVisible) {
            true -> {
                findViewById<USparkEditText>(R.id.etOnlineClassUrl).setText("")
                findViewById<ConstraintLayout>(R.id.clInputUrl).isVisible = true
            }
            else -> {
                findViewById<USparkEditText>(R.id.etOnlineClassUrl).setText("")
                findViewById<ConstraintLayout>(R.id.clInputUrl).isGone = true
            }
        }
    }

    /**
     * If this changes the switch state, the listener set in `init` runs. Turning it on for an
     * entry without a generated URL calls `onGenerateMSTeamsURLClicked` again.
     */
    fun setMSTeamsSwitchValue(isChecked: Boolean) {
        findViewById<Switch>(R.id.sGenerateMSTeamsURL).isChecked = isChecked
    }
}
