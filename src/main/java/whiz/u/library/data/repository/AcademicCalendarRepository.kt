/*
 * Declares the academic calendar data source: every method takes isNetworkPreferred and returns an
 * observable DataWrapper holding a list of AcademicCalendar entries.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.AcademicCalendar
import whiz.u.library.data.entity.DataWrapper

interface AcademicCalendarRepository {
    fun listCurrentEvents(isNetworkPreferred: Boolean): LiveData<DataWrapper<List<AcademicCalendar>>>
    fun listInstructorAcademicCalendars(isNetworkPreferred: Boolean): LiveData<DataWrapper<List<AcademicCalendar>>>
    fun getAcademicCalendar(isNetworkPreferred: Boolean): LiveData<DataWrapper<List<AcademicCalendar>>>
    fun listInstructorTodayAcademicCalendarEvents(isNetworkPreferred: Boolean): LiveData<DataWrapper<List<AcademicCalendar>>>
}
