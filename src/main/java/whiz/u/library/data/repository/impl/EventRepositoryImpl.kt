/*
 * Builds a LiveData for each event request, and its init block starts the work as soon as the
 * object is created, so a request runs when the method is called, not when an observer attaches.
 * The event list, event detail and staff list first publish a cached entry from localSource, then
 * ask remoteSource when the network is preferred or nothing was cached. Every other method asks
 * only remoteSource. Remote payloads are parsed with a newly built Gson and wrapped with the
 * response, its status code, the current time and a NETWORK marker. Values go through LiveData's
 * setValue, which requires the main thread.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import java.io.File
import java.util.Date
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.Event
import whiz.u.library.data.entity.EventMenu
import whiz.u.library.data.entity.EventOrganizerAttendeeInfoItem
import whiz.u.library.data.entity.EventOrganizerAttendeeInfoSummary
import whiz.u.library.data.entity.EventTicket
import whiz.u.library.data.entity.EventTicketTypeResponse
import whiz.u.library.data.entity.Staff
import whiz.u.library.data.entity.Student
import whiz.u.library.data.local.impl.EventCacheImpl
import whiz.u.library.data.remote.impl.EventApiImpl
import whiz.u.library.data.repository.EventRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * Holds no state besides the two sources. Every method returns a new LiveData, so two calls never
 * share a result or a request.
 */
class EventRepositoryImpl: EventRepository {
    /**
     * Both sources are passed in and kept for the object's lifetime. Only listEvents,
     * getEventDetail and listStaffs read localSource; the other methods use remoteSource alone.
     */
    constructor(localSource: EventCacheImpl, remoteSource: EventApiImpl) {
        this.localSource = localSource
        this.remoteSource = remoteSource
    }

    /**
     * Read synchronously inside the init blocks. Its cached lists, event details and their stored
     * sync times fill the CACHE wrappers.
     */
    val localSource: EventCacheImpl
    /**
     * Each call returns something that is subscribed to at once. The responses carry the JSON
     * payload in data, which the success callbacks parse into entity types.
     */
    val remoteSource: EventApiImpl

    /**
     * Cache-then-network read of the event list. The returned LiveData can take two values, first
     * the cached list and then the network result, so observers must handle both sources. The type
     * argument reaches only the remote call; the cache lookup takes no arguments.
     */
    override fun listEvents(type: String, isNetworkPreferred: Boolean): LiveData<DataWrapperX<List<Event>>> {
        return object: LiveData<DataWrapperX<List<Event>>>() {
            init {
                // A null cache result leaves value null, and the test below reads that as a cache
                // miss. syncedAt here is the cache's stored time for the list, not the current
                // time.
                localSource.listEvents()?.let{ value = (DataWrapperX(
                    data = it,
                    error = null,
                    statusCode = null,
                    hasCachedData = true,
                    syncedAt = localSource.getEventListLatestDateTime(),
                    isNetworkPreferred = isNetworkPreferred,
                    dataSource = DATASOURCE.CACHE
                ))}

                // The cache must be set before this test, because value == null is how a miss is
                // detected. For example, with a cached list and isNetworkPreferred false, only the
                // cache value is ever set and no request is made. In the success callback,
                // hasCachedData reads value before it is replaced, so it is true exactly when a
                // cache entry was published first.
                if (isNetworkPreferred || value == null) {
                    //If network is preferred, call the remote service
                    remoteSource.listEvents(type).subscribe(
                        {apiRes ->
                            //transform data
                            var events: List<Event>? = null
                            // The payload is parsed as an array and copied into an ArrayList. If
                            // data is null, Gson returns null and asList then throws, so a missing
                            // payload also ends in the catch below.
                            try {
                                events = ArrayList(GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(apiRes.data, Array<Event>::class.java)
                                    .asList())
                            } catch (ex: Exception) {
                                // Any parse failure, including a null payload, gives an empty list
                                // rather than null. Network results of this method therefore
                                // always carry a non-null list, even when the response reports an
                                // error.
                                events = arrayListOf()
                            }

                            //deliver transformed data
                            value = (DataWrapperX(
                                error = apiRes,
                                data = events,
                                statusCode = apiRes.code,
                                hasCachedData = (value!= null),
                                syncedAt = Date(),
                                isNetworkPreferred = isNetworkPreferred,
                                dataSource = DATASOURCE.NETWORK
                            ))
                        },
                        {
                            // On a failed request, a cached list that was already published stays
                            // visible. The null-data placeholder is set only when nothing was
                            // shown, so observers still receive exactly one value.
                            if (value == null) {
                                // hasCachedData is false and syncedAt is the failure time; the
                                // null statusCode and error set this apart from a delivered
                                // response wrapper.
                                value = DataWrapperX(
                                    data = null,
                                    error = null,
                                    statusCode = null,
                                    hasCachedData = false,
                                    syncedAt = Date(),
                                    isNetworkPreferred = isNetworkPreferred,
                                    dataSource = DATASOURCE.NETWORK
                                )
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Same cache-then-network flow as listEvents, keyed by eventId. The cached entry's time comes
     * from the cache's per-event latest time.
     */
    override fun getEventDetail(
        eventId: Long,
        isNetworkPreferred: Boolean
    ): LiveData<DataWrapperX<Event>> {
        return object: LiveData<DataWrapperX<Event>>() {
            init {
                // A cached event is published immediately with the CACHE marker and the caller's
                // isNetworkPreferred flag, before any request is made.
                localSource.getEventDetail(eventId)?.let{
                    value = (DataWrapperX(
                        data = it,
                        error = null,
                        statusCode = null,
                        hasCachedData = true,
                        syncedAt = localSource.getEventLatestDateTime(eventId),
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    ))
                }

                // Requests the event when the caller prefers the network or no cached event was
                // found. The success wrapper then sets hasCachedData from whether that cached
                // event was shown first.
                if (null == value || isNetworkPreferred) {
                    //If network is preferred, call the remote service
                    remoteSource.getEventDetail(eventId).subscribe(
                        {apiRes->
                            var event: Event? = null
                            // There is no null-payload guard here. Gson returns null for a null
                            // payload, so event simply stays null without entering the catch.
                            try {
                                event =  GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(
                                        apiRes.data,
                                        Event::class.java
                                    )
                            } catch (ex: Exception) {
                                // A parse failure is only logged. The wrapper is still delivered
                                // with null data, the response as error and its code, and it
                                // replaces any cached event already shown.
                                ex.printStackTrace()
                            }

                            //deliver transformed data
                            value = (DataWrapperX(
                                error = apiRes,
                                data = event,
                                statusCode = apiRes.code,
                                hasCachedData = (value!= null),
                                syncedAt = Date(),
                                isNetworkPreferred = isNetworkPreferred,
                                dataSource = DATASOURCE.NETWORK
                            ))
                        },
                        {
                            // Keeps a cached event on failure. Only a LiveData that has no value
                            // yet gets the null placeholder, so observers always see something.
                            if (value == null) {
                                value = DataWrapperX(
                                    data = null,
                                    error = null,
                                    statusCode = null,
                                    hasCachedData = false,
                                    syncedAt = Date(),
                                    isNetworkPreferred = isNetworkPreferred,
                                    dataSource = DATASOURCE.NETWORK
                                )
                            }
                        }
                    )
                }
            }

        }
    }


    /**
     * Network-only creation. All arguments, including the cover image file and userToken, go
     * straight to remoteSource.create.
     */
    override fun create(
        name: String,
        description: String,
        location: String,
        startedAt: String,
        endedAt: String,
        coverImage: File,
        userToken: String
    ): LiveData<DataWrapper<String>> {

        // No cache is consulted, so hasCachedData is always false and isNetworkPreferred always
        // true in the delivered wrapper.
        return object: LiveData<DataWrapper<String>>() {
            init {
                // The response payload is passed through unparsed as a String. Because this is
                // DataWrapper rather than DataWrapperX, error and statusCode come from the
                // response's own error and statusCode fields instead of the whole response and its
                // code.
                remoteSource.create(
                    name, description, location, startedAt, endedAt, coverImage, userToken
                ).subscribe({apiRes ->
                    value = (DataWrapper<String>(
                        data = apiRes.data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    ))
                }, {

                })
            }
        }
    }

    /**
     * Removes a staff member from an event on the server. The result is network-only and the
     * payload is forwarded unparsed as a String.
     */
    override fun deleteStaff(eventId: Long, userId: String): LiveData<DataWrapperX<String>> {
        return object: LiveData<DataWrapperX<String>>() {
            init {
                // On success the whole response is stored as error and its code as statusCode,
                // matching the other DataWrapperX methods.
                remoteSource.deleteStaff(eventId, userId)
                    .subscribe({apiRes ->
                        //deliver transformed data
                        value = (DataWrapperX(
                            error = apiRes ,
                            data = apiRes.data,
                            statusCode = apiRes.code,
                            hasCachedData = false,
                            syncedAt = Date(),
                            isNetworkPreferred = true,
                            dataSource = DATASOURCE.NETWORK
                        ))
                    }, {
                        // Set unconditionally because no cached value can exist here. Observers
                        // therefore always get one value, whether the request succeeded or failed.
                        value = DataWrapperX(
                            data = null,
                            error = null,
                            statusCode = null,
                            hasCachedData = false,
                            syncedAt = Date(),
                            isNetworkPreferred = true,
                            dataSource = DATASOURCE.NETWORK
                        )
                    })
            }
        }
    }
    /**
     * Adds a staff member to an event. It uses the same success and failure wrappers as
     * deleteStaff, differing only in the remote call.
     */
    override fun addStaff(eventId: Long, userId: String): LiveData<DataWrapperX<String>> {
        return object: LiveData<DataWrapperX<String>>() {
            init {
                // The payload is forwarded as a String without parsing, and the response itself
                // goes into error.
                remoteSource.addStaff(eventId, userId)
                    .subscribe({apiRes ->
                        //deliver transformed data
                        value = (DataWrapperX(
                            error = apiRes ,
                            data = apiRes.data,
                            statusCode = apiRes.code,
                            hasCachedData = false,
                            syncedAt = Date(),
                            isNetworkPreferred = true,
                            dataSource = DATASOURCE.NETWORK
                        ))
                    }, {
                        // Failure placeholder with null data, error and statusCode, so the caller
                        // can tell no response arrived.
                        value = DataWrapperX(
                            data = null,
                            error = null,
                            statusCode = null,
                            hasCachedData = false,
                            syncedAt = Date(),
                            isNetworkPreferred = true,
                            dataSource = DATASOURCE.NETWORK
                        )
                    })
            }
        }
    }

    /**
     * Fetches the ticket for eventId from the network and parses it into an EventTicket.
     */
    override fun getTicket(eventId: Long): LiveData<DataWrapperX<EventTicket>> {
        return object: LiveData<DataWrapperX<EventTicket>>() {
            init {
                // Network only: each call makes a new request and nothing is cached.
                remoteSource.getTicket(eventId).subscribe({apiRes->
                    var eventTicket: EventTicket? = null
                    // A null payload makes Gson return null, and a malformed one is logged. Either
                    // way eventTicket stays null while the response is still delivered.
                    try {
                        eventTicket =  GsonBuilder()
                            .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create()
                            .fromJson(
                                apiRes.data,
                                EventTicket::class.java
                            )
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    // hasCachedData and isNetworkPreferred are omitted, so they take
                    // DataWrapperX's defaults, unlike sibling methods that set them explicitly.
                    value = DataWrapperX(
                        data = eventTicket,
                        error = apiRes,
                        statusCode = apiRes.code,
                        syncedAt = Date(),
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {

                })
            }
        }
    }

    /**
     * Sends the scanned QR code content for an event to the redeem endpoint and parses the
     * returned ticket.
     */
    override fun redeem(eventId: Long, qrCodeContent: String): LiveData<DataWrapper<EventTicket>> {
        return object: LiveData<DataWrapper<EventTicket>>() {
            init {
                // The response here exposes error and statusCode fields, which are copied into a
                // DataWrapper below.
                remoteSource.redeemTicket(eventId, qrCodeContent).subscribe({apiRes->
                    var eventTicket: EventTicket? = null

                    // Parsing is skipped when there is no payload. Such a response yields a
                    // wrapper with null data and the response's error and statusCode.
                    if (apiRes.data != null) {
                        try {
                            eventTicket =  GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(
                                    apiRes.data,
                                    EventTicket::class.java
                                )
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }

                    // DataWrapper, not DataWrapperX, so the error field holds the response's error
                    // value rather than the response object.
                    value = DataWrapper(
                        data = eventTicket,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {

                })
            }
        }
    }

    /**
     * Checks QR code content against an event and parses the ticket type the server returns.
     */
    override fun validateTicket(
        eventId: Long,
        qrCodeContent: String
    ): LiveData<DataWrapperX<EventTicketTypeResponse>> {
        return object: LiveData<DataWrapperX<EventTicketTypeResponse>>() {
            init {
                // Network only, and each call sends its own request.
                remoteSource.validateTicket(eventId, qrCodeContent)
                    .subscribe({apiRes ->
                        var ticketType: EventTicketTypeResponse? = null
                        try {
                            ticketType = GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(
                                    apiRes.data,
                                    EventTicketTypeResponse::class.java
                                )
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                        // Delivered even when parsing failed, with null data, the response as
                        // error and its code as statusCode.
                        value = DataWrapperX(
                            data = ticketType,
                            error = apiRes,
                            statusCode = apiRes.code,
                            hasCachedData = false,
                            syncedAt = Date(),
                            isNetworkPreferred = true,
                            dataSource = DATASOURCE.NETWORK
                        )
                    }, {

                    })
            }
        }
    }

    /**
     * Buys ticketId for eventId on the server and parses the resulting ticket.
     */
    override fun purchaseTicket(eventId: Long, ticketId: Long): LiveData<DataWrapperX<EventTicket>> {
        return object: LiveData<DataWrapperX<EventTicket>>() {
            init {
                // The success callback parses into EventTicket and logs failures, leaving ticket
                // null.
                remoteSource.purchaseTicket(eventId, ticketId)
                    .subscribe ({apiRes->
                        var ticket: EventTicket? = null
                        try {
                            ticket = GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(
                                    apiRes.data,
                                    EventTicket::class.java
                                )
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                        // isNetworkPreferred is set but hasCachedData is left to the DataWrapperX
                        // default.
                        value = DataWrapperX(
                            error = apiRes,
                            data = ticket,
                            statusCode = apiRes.code,
                            syncedAt = Date(),
                            isNetworkPreferred = true,
                            dataSource = DATASOURCE.NETWORK
                        )
                    }, {
                        // A failed request always gets this placeholder, so the caller can stop
                        // waiting and read the null statusCode.
                        value = DataWrapperX(
                            data = null,
                            error = null,
                            statusCode = null,
                            hasCachedData = false,
                            syncedAt = Date(),
                            isNetworkPreferred = true,
                            dataSource = DATASOURCE.NETWORK
                        )
                    })
            }
        }
    }

    /**
     * Loads an attendee summary for an event and publisherId from the network. Nothing is cached.
     */
    override fun listAttendeeInfomationSummary(
        eventId: Long,
        publisherId: String
    ): LiveData<DataWrapperX<EventOrganizerAttendeeInfoSummary>> {
        return object: LiveData<DataWrapperX<EventOrganizerAttendeeInfoSummary>>() {
            init {
                // Both arguments are passed through unchanged to listAttendeeInfoSummary on the
                // remote source.
                remoteSource.listAttendeeInfoSummary(eventId, publisherId).subscribe({apiRes ->
                    var infoSummary: EventOrganizerAttendeeInfoSummary? = null
                    try {
                        infoSummary = GsonBuilder()
                            .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create()
                            .fromJson(
                                apiRes.data,
                                EventOrganizerAttendeeInfoSummary::class.java
                            )
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    // A parse failure or null payload gives null data; the response is still
                    // delivered with its code.
                    value = DataWrapperX(
                        data = infoSummary,
                        error = apiRes,
                        statusCode = apiRes.code,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                },{

                })
            }
        }

    }

    /**
     * Loads the staff menu for an event as one EventMenu object and wraps it in DataWrapper.
     */
    override fun listEventStaffMenus(eventId: Long): LiveData<DataWrapper<EventMenu>> {
        return object: LiveData<DataWrapper<EventMenu>>() {
            init {

                // Network only: there is no cache lookup and no cached time.
                remoteSource.listEventStaffMenus(eventId).subscribe({apiRes->
                    var menus: EventMenu? = null

                    // Parsing only happens when a payload exists. Otherwise menus stays null and
                    // the response's error and statusCode explain the result.
                    if (apiRes.data != null) {
                        try {
                            menus = GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(
                                    apiRes.data,
                                    EventMenu::class.java
                                )
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }

                    // Always set in the success callback, whether or not parsing worked.
                    value = DataWrapper(
                        data = menus,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )

                }, {

                })
            }
        }
    }

    /**
     * Cache-then-network like listEvents. The cache is keyed by userId and eventId, while the
     * remote call takes only eventId.
     */
    override fun listStaffs(
        isNetworkPreferred: Boolean,
        userId: String,
        eventId: Long
    ): LiveData<DataWrapperX<List<Staff>>> {
        return object: LiveData<DataWrapperX<List<Staff>>>() {
            init {
                // The cache wrapper hard-codes isNetworkPreferred false and the network wrapper
                // hard-codes true, whatever the caller passed. Its time comes from the cache's
                // stored time for this user and event.
                localSource.listStaffs(userId, eventId)?.let{
                    value = DataWrapperX(
                        data = it,
                        error = null,
                        statusCode = null,
                        hasCachedData = true,
                        syncedAt = localSource.getStaffListLatestDateTime(userId, eventId),
                        isNetworkPreferred = false,
                        dataSource = DATASOURCE.CACHE
                    )
                }

                // A cache miss forces the request even when the network is not preferred.
                if (isNetworkPreferred || value == null) {
                    //If network is preferred, call the remote service
                    remoteSource.listStaffs(eventId).subscribe({ apiRes ->
                        //transform data

                        var staffs: List<Staff>? = null
                        // Unlike listEvents, a null payload is checked first and leaves staffs
                        // null; only an exception becomes an empty list. For example, a response
                        // with no data delivers data = null, while malformed JSON delivers an
                        // empty list.
                        if (apiRes != null && apiRes.data != null) {
                            try {
                                staffs = ArrayList(GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(apiRes.data, Array<Staff>::class.java)
                                    .asList())
                            } catch (ex: Exception) {
                                // Parse errors give an empty list so the UI can show no staff
                                // instead of null.
                                staffs = arrayListOf()
                            }
                        }
                        //deliver transformed data
                        value = (DataWrapperX(
                            error = apiRes,
                            statusCode = apiRes.code,
                            data = staffs,
                            hasCachedData = (value!= null),
                            syncedAt = Date(),
                            isNetworkPreferred = true,
                            dataSource = DATASOURCE.NETWORK
                        ))
                    }, {
                        // Keeps any cached staff list on failure, and publishes the placeholder
                        // only when nothing was shown.
                        if (value == null) {
                            value = DataWrapperX(
                                data = null,
                                error = null,
                                statusCode = null,
                                hasCachedData = false,
                                syncedAt = Date(),
                                isNetworkPreferred = true,
                                dataSource = DATASOURCE.NETWORK
                            )
                        }
                    })
                }
            }
        }
    }

    /**
     * Resolves QR code content to a Student on the server. Network only.
     */
    override fun validateQRCode(qrCode: String): LiveData<DataWrapperX<Student>> {
        return object: LiveData<DataWrapperX<Student>>() {
            init {
                // Each call sends one request; there is no cache fallback.
                remoteSource.validateQRCode(qrCode).subscribe({apiRes->

                    var student: Student? = null
                    // A missing payload skips parsing and leaves student null. A parse failure is
                    // logged and also leaves it null.
                    if (apiRes != null && apiRes.data != null) {
                        try {
                            student =  GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(
                                    apiRes.data,
                                    Student::class.java
                                )
                        } catch (ex: java.lang.Exception) {
                            ex.printStackTrace()
                        }
                    }

                    //deliver transformed data
                    value = (DataWrapperX(
                        error = apiRes,
                        statusCode = apiRes.code,
                        data = student,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    ))
                }, {

                })
            }
        }
    }

    /**
     * Lists attendee entries for an event and publisherId. Its parsing and wrapping are the same
     * as in listTicketTypeAttendeeInformations; only the remote call differs.
     */
    override fun listFacultyAttendeeInformations(
        eventId: Long,
        publisherId: String
    ): LiveData<DataWrapperX<List<EventOrganizerAttendeeInfoItem>>> {
        return object: LiveData<DataWrapperX<List<EventOrganizerAttendeeInfoItem>>>() {
            init {
                // Network only: each call makes one request, and nothing is stored locally.
                remoteSource.listFacultyAttendeeInformations(eventId, publisherId).subscribe({ apiRes ->
                    var attendees: List<EventOrganizerAttendeeInfoItem>? = null
                    // A null payload leaves attendees null, while a parse failure turns into an
                    // empty list. Observers must therefore handle both null and empty.
                    if (apiRes != null && apiRes.data != null) {
                        try {
                            attendees = ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(
                                    apiRes.data,
                                    Array<EventOrganizerAttendeeInfoItem>::class.java
                                )
                                .asList())
                        } catch (ex: java.lang.Exception) {
                            // Malformed JSON ends here as an empty list rather than null.
                            attendees = arrayListOf()
                        }
                    }

                    // hasCachedData is false because no cache is read for attendee lists.
                    value = (DataWrapperX(
                        error = apiRes,
                        statusCode = apiRes.code,
                        data = attendees,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    ))
                }, {

                })
            }
        }
    }

    /**
     * Same parsing and wrapping as listFacultyAttendeeInformations, but calls the ticket-type
     * attendee endpoint.
     */
    override fun listTicketTypeAttendeeInformations(
        eventId: Long,
        publisherId: String
    ): LiveData<DataWrapperX<List<EventOrganizerAttendeeInfoItem>>> {
        return object: LiveData<DataWrapperX<List<EventOrganizerAttendeeInfoItem>>>() {
            init {
                // Each call sends one request with both arguments unchanged.
                remoteSource.listTicketTypeAttendeeInformations(eventId, publisherId).subscribe({ apiRes ->
                    var attendees: List<EventOrganizerAttendeeInfoItem>? = null
                    if (apiRes != null && apiRes.data != null) {
                        try {
                            attendees = ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(
                                    apiRes.data,
                                    Array<EventOrganizerAttendeeInfoItem>::class.java
                                )
                                .asList())
                        } catch (ex: java.lang.Exception) {
                            // As in the other list methods, only a parse failure becomes an empty
                            // list; a missing payload stays null.
                            attendees = arrayListOf()
                        }
                    }

                    value = (DataWrapperX(
                        error = apiRes,
                        statusCode = apiRes.code,
                        data = attendees,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    ))
                }, {

                })
            }
        }
    }

    /**
     * Loads the events the user registered for, filtered by type. Unlike listEvents, it never
     * reads the cache, so every call goes to the network.
     */
    override fun getRegisteredEvents(type: String): LiveData<DataWrapperX<List<Event>>> {
        return object: LiveData<DataWrapperX<List<Event>>>() {
            init {
                // The success callback is the only place that sets value.
                remoteSource.getRegisteredEvents(type).subscribe({ apiRes ->
                    var events: List<Event>? = null
                    // A null payload leaves events null. Only an exception during parsing turns
                    // into the empty list below.
                    if (apiRes != null && apiRes.data != null) {
                        try {
                            events = ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(
                                    apiRes.data,
                                    Array<Event>::class.java
                                )
                                .asList())
                        } catch (ex: java.lang.Exception) {
                            events = arrayListOf()
                        }
                    }

                    // syncedAt is the current time, and hasCachedData is false because no cached
                    // list exists for this query.
                    value = (DataWrapperX(
                        error = apiRes,
                        statusCode = apiRes.code,
                        data = events,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    ))
                }, {

                })
            }
        }
    }


}
