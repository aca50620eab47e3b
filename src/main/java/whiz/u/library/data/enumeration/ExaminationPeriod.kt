package whiz.u.library.data.enumeration

// Represents name and value of examination period
enum class ExaminationPeriod(val period: String) {
    /**
     * The periods are one-letter codes.
     */
    MIDTERM("m"),
    FINAL("f")
}
