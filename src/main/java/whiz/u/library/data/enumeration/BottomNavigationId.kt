package whiz.u.library.data.enumeration

// Represents the composition of navigation item view menu and home button
enum class BottomNavigationId(val id: Int) {
    /**
     * The ids run from 0 to 7 with no gap and follow declaration order.
     */
    TODAY(0),
    CLASS(1),
    MENU(2),
    BANK(3),
    STUDENT_LIST(4),
    ACTIVITY(5),
    ATTENDANCE(6),
    MEMBER(7)
}
