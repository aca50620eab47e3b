package whiz.u.library.data.enumeration

/**
 * The codes are Long, and 0 is the fallback for anything unmatched.
 */
enum class Gender(val type: Long) {

    NOTSPECIFY(0),

    MALE(1),

    FEMALE(2),
}

// Maps a gender code or name in string to Gender
fun getGender(gender: String): Gender {
    // The match is exact and case-sensitive, so "m" or "male" gives NOTSPECIFY, as do an empty
    // string and "0".
    return when (gender) {
        "1", "M", "MALE" -> Gender.MALE
        "2", "F", "FEMALE" -> Gender.FEMALE
        else -> Gender.NOTSPECIFY
    }
}

/**
 * The same mapping read from the code itself: "F".getGender() is Gender.FEMALE.
 */
@JvmName("toGender")
fun String.getGender(): Gender = getGender(this)
