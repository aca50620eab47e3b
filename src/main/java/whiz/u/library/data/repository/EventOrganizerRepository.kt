/*
 * Declares what an event-organizer screen can do: list events, menus, organizations and audience
 * groups, create or edit an event, and upload images for it. Every method returns LiveData, so
 * results arrive asynchronously and reach a caller only through an observer, and each value comes
 * wrapped in DataWrapperX rather than bare.
 */
package whiz.u.library.data.repository

import android.content.Context
import androidx.lifecycle.LiveData
import java.io.File
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.Audience
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.Event
import whiz.u.library.data.entity.EventManagement
import whiz.u.library.data.entity.MenuItem
import whiz.u.library.data.entity.Organization

interface EventOrganizerRepository {
    fun getEvents(organizationId: String, type: String): LiveData<DataWrapperX<List<Event>>>
    fun getEventOrganizerMenus(eventId: Long): LiveData<DataWrapperX<List<MenuItem>>>
    fun getEventOrganizations(): LiveData<DataWrapperX<List<Organization>>>
    fun listAudienceGroups(publisherId: String): LiveData<DataWrapperX<List<Audience>>>
    fun createEvent(eventManagement: EventManagement): LiveData<DataWrapperX<Event>>
    fun editEvent(eventId: Long, eventManagement: EventManagement): LiveData<DataWrapperX<Event>>
    /**
     * attachments is nullable twice over: the list itself may be null and any entry in it may be
     * null, so an implementation has to accept both shapes.
     */
    fun uploadEventImage(context: Context, eventId: Long, attachments: List<File?>?): LiveData<DataWrapperX<ApiResponseX>>
}
