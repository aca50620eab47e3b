/*
 * Maps each app screen to the scene name string that identifies it. Most names end in "Scene", but
 * REG_Q carries a view controller name instead. Code that needs a screen by name should read the
 * scene field, because it often differs from the constant's own name.
 */
package whiz.u.library.data.enumeration

enum class AppScene(val scene: String) {

    ADVISOR_INFORMATION("AdvisorInformationScene"),
    ADVISING_INFORMATION("AdvisingInformationScene"),
    GRADE_RECORD("GradeRecordScene"),
    GRADE_ESTIMATION("GradeEstimationScene"),
    CLASS_SCHEDULE("ClassScheduleScene"),
    EXAMINATION("ExamScheduleScene"),
    PLANNER("PlannerScene"),
    REGISTRATION_RESULT("RegistrationResultScene"),
    CLASS_SEARCH("ClassSearchScene"),
    CALENDAR("CalendarScene"),
    CHANGE_PASSWORD("ChangePasswordScene"),
    SETTING("SettingScene"),
    GUARDIAN_LIST("GuardianListScene"),
    EVENT_STAFF("EventStaffMenuScene"),
    EVENT_MANAGEMENT("EventManagementScene"),
    EVENT_LIST("EventListScene"),
    NOTIFICATION_INBOX("NotificationInboxScene"),
    PAYMENT_LIST("PaymentListScene"),
    ABOUT_US("AboutUsScene"),
    DIRECTORY("DirectoryScene"),
    LOGOUT("LogOutScene"),
    SIGNOUT("SignOutScene"),
    PRIVACY_AND_POLICY("PrivacyPolicyScene"),
    REMOVE_STUDENT("RemoveStudentScene"),
    TERMS_AND_CONDITION("TermsConditionScene"),
    ADVISEE_LIST("AdviseeListScene"),
    ADVISEE_GRADE_LIST("AdviseeGradeListScene"),
    ADVISEE_CLASS_SCHEDULE("AdviseeClassScheduleScene"),
    ADVISEE_EXAMINATION("AdviseeExamScheduleScene"),
    ADVISEE_ADVISING_COURSE("AdvisingCourseScene"),
    ADVISING_APPOINTMENT("AdvisingAppointmentScene"),
    /**
     * Shares its scene string with REGISTRATION_RESULT, so the string alone cannot tell this
     * advisee screen apart from that one.
     */
    ADVISEE_REGISTRATION_RESULT("RegistrationResultScene"),
    REG_Q("QueueRecordViewController"),
    REFUND_INFO("RequestRefundScene")
}
