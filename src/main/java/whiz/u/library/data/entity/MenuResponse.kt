/*
 * Holds a Gson-parsed menu payload, with "sections" read into menus, through nullable backing
 * fields; each public getter swaps null for an empty Semester or empty list, so callers never
 * handle null.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class MenuResponse (
    @SerializedName("currentSemester") private val _currentSemester: Semester? = Semester(),
    @SerializedName("currentSemesters") private val _currentSemesters: List<Semester>? = emptyList(),
    @SerializedName("registrationSemester") private val _registrationSemester: Semester? = Semester(),
    @SerializedName("advisingSemester") private val _advisingSemester: Semester? = Semester(),
    @SerializedName("sections") private val _menus: List<Menu>? = emptyList()
){
    val currentSemester: Semester
        get() = _currentSemester ?: Semester()
    val currentSemesters: List<Semester>
        get() = _currentSemesters ?: emptyList()
    val registrationSemester: Semester
        get() = _registrationSemester ?: Semester()
    val advisingSemester: Semester
        get() = _advisingSemester ?: Semester()
    val menus: List<Menu>
        get() = _menus ?: emptyList()
}
