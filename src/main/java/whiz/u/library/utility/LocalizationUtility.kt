/*
 * Chooses among English, Thai and default text by the device's current language. A blank choice
 * falls back to the USparkUI placeholder for that language.
 */
package whiz.u.library.utility

import java.util.Locale
import whiz.u.library.USparkLibrary
import whiz.u.library.USparkUI

/**
 * Picks the value for the current language (USparkLibrary.setLocale sets it): Thai for "th",
 * English for "en", defaultValue (the Chinese value, or the English one again where there is none)
 * for any other language. A blank (or null) pick becomes the USparkUI default empty value of that
 * language unless isDefaultTextEnabled is false, in which case "" is returned.
 */
fun localize(
    englishValue: String?,
    thaiValue: String?,
    defaultValue: String?,
    isDefaultTextEnabled: Boolean = true
): String {
    // The language is read on every call, so a locale change takes effect at the next call.
    val language = Locale.getDefault().language
    val text = when (language) {
        USparkLibrary.localThai -> thaiValue
        USparkLibrary.localEnglish -> englishValue
        else -> defaultValue
    }
    // Example: in Thai with a thaiValue of " ", the blank value is skipped and defaultEmptyValueTh
    // is returned, or "" when isDefaultTextEnabled is false.
    if (!text.isNullOrBlank()) return text
    return if (isDefaultTextEnabled) {
        when (language) {
            USparkLibrary.localThai -> USparkUI.defaultEmptyValueTh
            USparkLibrary.localEnglish -> USparkUI.defaultEmptyValueEn
            else -> USparkUI.defaultEmptyValueCn
        }
    } else ""
}

/**
 * The receiver is the English value: "en".localize("th", "cn") is localize("en", "th", "cn").
 */
@JvmName("localizeFrom")
fun String?.localize(thaiValue: String?, defaultValue: String?, isDefaultTextEnabled: Boolean = true): String =
    localize(this, thaiValue, defaultValue, isDefaultTextEnabled)

/**
 * Compares against the same language code that localize uses for its Thai branch.
 */
fun isThaiLanguage(): Boolean = Locale.getDefault().language == USparkLibrary.localThai
