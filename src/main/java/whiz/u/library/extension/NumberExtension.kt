package whiz.u.library.extension

import whiz.u.library.utility.isThaiLanguage

/**
 * The place argument sets the decimal count and commas group the thousands, so 1234.5f with 2
 * places gives "1,234.50".
 */
fun Float.thousands(place: Int) = String.format("%,." + place + "f", this)

fun Double.thousands(digit: Int) = String.format("%,." + digit + "f", this)

// Thai display adds 543 years to the given year
fun Int.toLocalizedYear(): Int = if (isThaiLanguage()) this + 543 else this
