package whiz.u.library.data.enumeration

// Represents the enum of plan type
enum class PlanType(val type: Int) {
    /**
     * PLAN is 0 and DRAFT is 1.
     */
    PLAN(0),
    DRAFT(1)
}
