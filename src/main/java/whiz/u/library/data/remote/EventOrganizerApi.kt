/*
 * Declares organizer calls that all return ApiResponseX. Creating and editing an event sends a
 * whole EventManagement object, and uploading an image needs an Android Context plus the Files.
 */
package whiz.u.library.data.remote

import android.content.Context
import io.reactivex.Single
import java.io.File
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.EventManagement

interface EventOrganizerApi {
    fun getEventOrganizations(): Single<ApiResponseX>

    fun getEventOrganizerMenu(id: Long): Single<ApiResponseX>

    fun createEvent(eventManagement: EventManagement): Single<ApiResponseX>

    fun editEvent(eventId: Long, eventManagement: EventManagement): Single<ApiResponseX>

    /**
     * organizationId is a String, while event ids elsewhere in this interface are Long.
     */
    fun getEvents(organizationId: String, type: String): Single<ApiResponseX>

    fun uploadEventImage(context: Context, eventId: Long, attachments: List<File>): Single<ApiResponseX>

    fun listAudienceGroup(publisherId: String): Single<ApiResponseX>
}
