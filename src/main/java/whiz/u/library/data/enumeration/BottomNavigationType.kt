package whiz.u.library.data.enumeration

// Represents the type of each navigation view situation
enum class BottomNavigationType(val id: String) {
    /**
     * BANK maps to "ScanToPay", so the string and the constant name differ.
     */
    BANK("ScanToPay"),
    ICON("Icon"),
    CLASS_COLLABORATION("ClassCollaboration"),
    PROFILE("Profile")
}
