// Stand-in for com.akexorcist.localizationactivity, written for this project from its callers.
// The Application side: stores a default language and keeps the app's resources in that language.
package com.akexorcist.localizationactivity.core

import android.content.Context
import android.content.res.Resources
import java.util.Locale

class LocalizationApplicationDelegate {

    /** Used until a language is chosen with LocalizationActivity.setLanguage. */
    fun setDefaultLanguage(context: Context, locale: Locale) {
        LanguageSetting.setDefaultLanguage(context, locale)
    }

    /** Wraps the base context so its resources use the stored language. */
    fun attachBaseContext(context: Context): Context = LanguageSetting.wrap(context)

    /** Puts the stored language back after a system configuration change. */
    fun onConfigurationChanged(context: Context) {
        LanguageSetting.update(context, context.resources)
    }

    /** Returns [applicationContext] itself (so casts to the Application class still work), localized. */
    fun getApplicationContext(applicationContext: Context): Context {
        LanguageSetting.update(applicationContext, applicationContext.resources)
        return applicationContext
    }

    /** The resources of [baseContext], in the stored language. */
    fun getResources(baseContext: Context): Resources =
        LanguageSetting.update(baseContext, baseContext.resources)
}
