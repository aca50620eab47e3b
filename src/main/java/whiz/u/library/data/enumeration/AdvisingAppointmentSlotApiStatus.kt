package whiz.u.library.data.enumeration

// Represents the status enum of advising appointment slot which accept from API
enum class AdvisingAppointmentSlotApiStatus(val status: String) {
    /**
     * Each entry's status string equals its own name, so matching on the API text and matching on
     * the enum name give the same result.
     */
    AVAILABLE("AVAILABLE"),
    COMPLETED("COMPLETED"),
    CANCELLED("CANCELLED"),
    ABSENT("ABSENT"),
    BOOKED("BOOKED")
}
