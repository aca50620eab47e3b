/*
 * Declares read-only calls for event staff: the events of an organization, the staff menu for one
 * event, and an attendee summary, each delivered as LiveData wrapped in DataWrapperX.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.Event
import whiz.u.library.data.entity.EventStaffAttendeeInfoSummary
import whiz.u.library.data.entity.MenuItem

interface EventStaffRepository {
    fun getEvents(organizationId: String, type: String): LiveData<DataWrapperX<List<Event>>>
    fun getStaffMenus(eventId: Long): LiveData<DataWrapperX<List<MenuItem>>>
    /**
     * The summary type is nullable inside the wrapper, so an observer must handle a wrapper that
     * carries no summary.
     */
    fun getStaffAttendeeInfoSummary(eventId: Long): LiveData<DataWrapperX<EventStaffAttendeeInfoSummary?>>
}
