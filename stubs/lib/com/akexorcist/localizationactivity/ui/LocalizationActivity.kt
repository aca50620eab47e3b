// Stand-in for com.akexorcist.localizationactivity, written for this project from its callers.
// An AppCompatActivity that shows its resources in the stored language and recreates itself when
// the language changes.
package com.akexorcist.localizationactivity.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.akexorcist.localizationactivity.core.LanguageSetting
import java.util.Locale

abstract class LocalizationActivity : AppCompatActivity() {

    /** The language this instance was created with. */
    private var shownLocale: Locale? = null

    override fun attachBaseContext(newBase: Context) {
        shownLocale = LanguageSetting.getLanguage(newBase)
        super.attachBaseContext(LanguageSetting.wrap(newBase))
    }

    /** AppCompat may replace the configuration of the base context; keep the locale on it. */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        val locale = shownLocale
        if (overrideConfiguration != null && locale != null) {
            LanguageSetting.applyLocale(overrideConfiguration, locale)
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resources of this activity follow the stored language even if the wrapped base context
        // was replaced on the way.
        LanguageSetting.update(this, resources)
    }

    override fun onResume() {
        super.onResume()
        // Another screen may have changed the language meanwhile.
        if (shownLocale != LanguageSetting.getLanguage(this)) recreate()
    }

    /**
     * Switches the app to [language] (a language tag such as "en" or "th"), stores it, and
     * recreates this activity when it differs from the language shown.
     */
    fun setLanguage(language: String) {
        val locale = Locale.forLanguageTag(language)
        if (LanguageSetting.getLanguage(this) != locale) {
            LanguageSetting.setLanguage(this, locale)
        }
        LanguageSetting.update(this, applicationContext.resources)
        if (shownLocale != locale) recreate()
    }
}
