package whiz.u.library.data.enumeration

// Represents the type of request pin code setting page
enum class PinCodeActivityType(val type: Int) {

    /**
     * The values start at 1.
     */
    VALIDATE(1),
    SET(2),
    TERMINATE(3)


}
