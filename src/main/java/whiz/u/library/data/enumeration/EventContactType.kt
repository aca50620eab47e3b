package whiz.u.library.data.enumeration

// Represents the contact channels of an event
enum class EventContactType(val id: String) {
    /**
     * The ids are field-style keys rather than display text.
     */
    FACEBOOK("FBPage"),
    LINE("LineId"),
    CALL("PhoneNum")
}
