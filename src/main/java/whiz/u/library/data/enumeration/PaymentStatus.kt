package whiz.u.library.data.enumeration

// Represents the status enum of payment which accept from API
enum class PaymentStatus(val status: String) {
    /**
     * NOT_AVAILABLE maps to "NOT AVAILABLE" with a space, unlike its name; the other strings equal
     * their names.
     */
    AVAILABLE("AVAILABLE"),
    PENDING("PENDING"),
    COMPLETED("COMPLETED"),
    FAILED("FAILED"),
    NOT_AVAILABLE("NOT AVAILABLE"),
    INSTALLMENT("INSTALLMENT")
}
