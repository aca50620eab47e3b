// Stand-in for com.akexorcist.localizationactivity, written for this project from its callers.
// Keeps the chosen language in SharedPreferences and applies it to contexts and resources.
@file:Suppress("DEPRECATION")

package com.akexorcist.localizationactivity.core

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import java.util.Locale

internal object LanguageSetting {
    private const val PREFERENCES = "localization_activity_language"
    private const val KEY_LANGUAGE = "language"

    private fun preferences(context: Context) =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /** Stores [locale] only when no language has been chosen yet. */
    fun setDefaultLanguage(context: Context, locale: Locale) {
        val prefs = preferences(context)
        if (!prefs.contains(KEY_LANGUAGE)) prefs.edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).apply()
    }

    fun setLanguage(context: Context, locale: Locale) {
        preferences(context).edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).apply()
    }

    /** The chosen language, or the device default when none was stored. */
    fun getLanguage(context: Context): Locale =
        preferences(context).getString(KEY_LANGUAGE, null)?.let { Locale.forLanguageTag(it) }
            ?: Locale.getDefault()

    fun localeOf(configuration: Configuration): Locale =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) configuration.locales.get(0) else configuration.locale

    fun applyLocale(configuration: Configuration, locale: Locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(LocaleList(locale))
        } else {
            configuration.locale = locale
        }
        configuration.setLayoutDirection(locale)
    }

    /** A context whose resources use the stored language. */
    fun wrap(context: Context): Context {
        val locale = getLanguage(context)
        val configuration = Configuration(context.resources.configuration)
        applyLocale(configuration, locale)
        return context.createConfigurationContext(configuration)
    }

    /** Updates [resources] in place to the stored language when it differs. */
    fun update(context: Context, resources: Resources): Resources {
        val locale = getLanguage(context)
        if (localeOf(resources.configuration) != locale) {
            val configuration = Configuration(resources.configuration)
            applyLocale(configuration, locale)
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }
}
