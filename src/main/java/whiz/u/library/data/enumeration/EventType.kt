package whiz.u.library.data.enumeration

// Represents the enum of event group that having on the event list
enum class EventType(val type: String) {
    /**
     * One-letter codes, so TODAY is "t" and UPCOMING is "u".
     */
    UPCOMING("u"),
    TODAY("t"),
    PAST("p")
}
