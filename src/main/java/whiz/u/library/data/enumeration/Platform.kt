package whiz.u.library.data.enumeration

// These are the available enum fields of Platform that require in the APIs.
enum class Platform (val type: String){
    /**
     * The type strings are display names that contain spaces.
     */
    MicrosoftTeams("Microsoft Teams"),
    GoogleClassroom("Google Classroom"),
    Moodle("Moodle"),
    Other("Other")
    
}
