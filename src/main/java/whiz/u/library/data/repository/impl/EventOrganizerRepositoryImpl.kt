/*
 * Wraps each call of EventOrganizerApiImpl in a LiveData of DataWrapperX for the organizer side of
 * events. It lists an organization's events, an event's menu, the organizations and the audience
 * groups, and it creates and edits events and uploads their images. Every method starts its
 * request from an init block when called and publishes exactly one NETWORK value, with no cache.
 * Every result carries the whole response as error and takes its statusCode from apiRes.code,
 * while parsing is gated on apiRes.statusCode being 2xx, so non-null data is what signals success.
 * The four list getters share one parse shape, and the two event writers share another.
 */
package whiz.u.library.data.repository.impl

import android.content.Context
import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import java.io.File
import java.util.Date
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.Audience
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.Event
import whiz.u.library.data.entity.EventManagement
import whiz.u.library.data.entity.MenuItem
import whiz.u.library.data.entity.Organization
import whiz.u.library.data.remote.impl.EventOrganizerApiImpl
import whiz.u.library.data.repository.EventOrganizerRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * Events as seen by the organization that publishes them: its events, menus and audiences, and
 * creating or editing an event. Everything goes to the network.
 */
class EventOrganizerRepositoryImpl(
    private val eventOrganizerApi: EventOrganizerApiImpl
) : EventOrganizerRepository {

    /**
     * There are three outcomes. A status outside 200..299 or a missing body gives null data, a 2xx
     * body that does not parse gives an empty list, and a parsed body gives the events. For
     * example, a 500 reply yields null, while a 200 reply whose body is not a JSON array yields an
     * empty list.
     */
    override fun getEvents(organizationId: String, type: String): LiveData<DataWrapperX<List<Event>>> {
        return object : LiveData<DataWrapperX<List<Event>>>() {
            init {
                // organizationId and type are passed to the api unchanged.
                eventOrganizerApi.getEvents(organizationId, type).subscribe({ apiRes ->
                    var data: List<Event>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data.takeIf { apiRes.statusCode in 200..299 }?.let { json ->
                        data = try {
                            // The ArrayList copy turns Gson's fixed-size array view into a mutable
                            // list. A body of JSON null makes asList throw, so it also ends as an
                            // empty list.
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<Event>::class.java)
                                .asList())
                        } catch (ex: Exception) {
                            arrayListOf()
                        }
                    }
                    // error is set even on success, so an observer must check data, not error, to
                    // decide whether the call worked.
                    value = DataWrapperX(
                        data = data,
                        error = apiRes,
                        statusCode = apiRes.code,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * Same three outcomes as getEvents, so a menu that is truly empty and a 2xx body that failed
     * to parse reach observers as the same empty list.
     */
    override fun getEventOrganizerMenus(eventId: Long): LiveData<DataWrapperX<List<MenuItem>>> {
        return object : LiveData<DataWrapperX<List<MenuItem>>>() {
            init {
                eventOrganizerApi.getEventOrganizerMenu(eventId).subscribe({ apiRes ->
                    var data: List<MenuItem>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data.takeIf { apiRes.statusCode in 200..299 }?.let { json ->
                        data = try {
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<MenuItem>::class.java)
                                .asList())
                        } catch (ex: Exception) {
                            arrayListOf()
                        }
                    }
                    value = DataWrapperX(
                        data = data,
                        error = apiRes,
                        statusCode = apiRes.code,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * Takes no arguments, so every call asks for the same organizations. A non-2xx status gives
     * null, and a malformed 2xx body gives an empty list.
     */
    override fun getEventOrganizations(): LiveData<DataWrapperX<List<Organization>>> {
        return object : LiveData<DataWrapperX<List<Organization>>>() {
            init {
                eventOrganizerApi.getEventOrganizations().subscribe({ apiRes ->
                    var data: List<Organization>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data.takeIf { apiRes.statusCode in 200..299 }?.let { json ->
                        data = try {
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<Organization>::class.java)
                                .asList())
                        } catch (ex: Exception) {
                            arrayListOf()
                        }
                    }
                    value = DataWrapperX(
                        data = data,
                        error = apiRes,
                        statusCode = apiRes.code,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * publisherId is handed to listAudienceGroup as is, and the parse rules match getEvents.
     */
    override fun listAudienceGroups(publisherId: String): LiveData<DataWrapperX<List<Audience>>> {
        return object : LiveData<DataWrapperX<List<Audience>>>() {
            init {
                eventOrganizerApi.listAudienceGroup(publisherId).subscribe({ apiRes ->
                    var data: List<Audience>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data.takeIf { apiRes.statusCode in 200..299 }?.let { json ->
                        data = try {
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<Audience>::class.java)
                                .asList())
                        } catch (ex: Exception) {
                            arrayListOf()
                        }
                    }
                    value = DataWrapperX(
                        data = data,
                        error = apiRes,
                        statusCode = apiRes.code,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * The created event comes back in the body. A 2xx reply that does not parse gives null data
     * here, not an empty value as in the list getters.
     */
    override fun createEvent(eventManagement: EventManagement): LiveData<DataWrapperX<Event>> {
        return object : LiveData<DataWrapperX<Event>>() {
            init {
                eventOrganizerApi.createEvent(eventManagement).subscribe({ apiRes ->
                    var data: Event? = null
                    try {
                        // A status outside 200..299 skips parsing, so a rejected creation
                        // publishes null data with the response as error.
                        data = apiRes.data.takeIf { apiRes.statusCode in 200..299 }?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Event::class.java)
                        }
                    } catch (ex: Exception) {
                        // A parse failure is only printed, and the reply is still published with
                        // null data.
                        ex.printStackTrace()
                    }
                    // hasCachedData is false and isNetworkPreferred is true in every result of
                    // this class, since nothing here is cached.
                    value = DataWrapperX(
                        data = data,
                        error = apiRes,
                        statusCode = apiRes.code,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * Same result rules as createEvent: a parsed 2xx body is the edited event, and anything else
     * gives null.
     */
    override fun editEvent(eventId: Long, eventManagement: EventManagement): LiveData<DataWrapperX<Event>> {
        return object : LiveData<DataWrapperX<Event>>() {
            init {
                eventOrganizerApi.editEvent(eventId, eventManagement).subscribe({ apiRes ->
                    var data: Event? = null
                    try {
                        data = apiRes.data.takeIf { apiRes.statusCode in 200..299 }?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Event::class.java)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    value = DataWrapperX(
                        data = data,
                        error = apiRes,
                        statusCode = apiRes.code,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }

    /**
     * Missing files are dropped before the upload; the whole response is the result.
     */
    override fun uploadEventImage(context: Context, eventId: Long, attachments: List<File?>?): LiveData<DataWrapperX<ApiResponseX>> {
        return object : LiveData<DataWrapperX<ApiResponseX>>() {
            init {
                // A null attachments list and a list of only nulls both become an empty list, and
                // the upload call is still made with it. For example, [a, null, b] uploads a and
                // b.
                eventOrganizerApi.uploadEventImage(context, eventId, attachments?.filterNotNull() ?: emptyList()).subscribe({ apiRes ->
                    var data: ApiResponseX? = null
                    // Only statusCode is checked here, and no body is parsed: a 2xx response is
                    // itself the data, otherwise data is null.
                    if (apiRes.statusCode in 200..299) {
                        data = apiRes
                    }
                    // On success the same response object fills both data and error, so both
                    // fields refer to it.
                    value = DataWrapperX(
                        data = data,
                        error = apiRes,
                        statusCode = apiRes.code,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // Failures arrive inside the response, not as stream errors.
                })
            }
        }
    }
}
