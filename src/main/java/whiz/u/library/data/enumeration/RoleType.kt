package whiz.u.library.data.enumeration

// Represents name and value of role type to distinguish between student and instructor
enum class RoleType(val type: String) {
    /**
     * One-letter codes, "S" and "I".
     */
    STUDENT("S"),
    INSTRUCTOR("I")
}
