/*
 * Picks locale-specific text and reports the default locale's language, reading
 * Locale.getDefault() on each call.
 */
package au.edu.quametra.util

import java.util.Locale

fun localize(valueEn: String, valueTh: String, valueCn: String, isDefaultTextEnabled: Boolean = true): String {
    val language = Locale.getDefault().language
    // Any language other than Thai or English, including "zh", gets the third value. A blank
    // result becomes "N/A" unless isDefaultTextEnabled is false.
    var text = when (language) {
        "th" -> valueTh
        "en" -> valueEn
        else -> valueCn
    }
    if (isDefaultTextEnabled && text.isBlank()) {
        text = when (language) {
            "th" -> "N/A"
            "en" -> "N/A"
            else -> "N/A"
        }
    }
    return text
}

fun isThaiLanguage(): Boolean {
    return Locale.getDefault().language == "th"
}

fun isChineseLanguage(): Boolean {
    return Locale.getDefault().language == "zh"
}
