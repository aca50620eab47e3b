package au.edu.quametra.extension

import au.edu.quametra.util.isThaiLanguage

/**
 * Groups thousands with separators and rounds to the given number of places, e.g. 1234.5 with
 * place 2 gives "1,234.50".
 */
fun Double.thousands(place: Int): String = String.format("%,.${place}f", this)


// In Thai, years are shown 543 years ahead
fun Int.toLocalizedYear(): Int {
    return if (isThaiLanguage()) {
        // For example, 2024 becomes 2567.
        this.plus(543)
    } else {
        this
    }
}
