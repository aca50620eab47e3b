/*
 * Turns three event-staff network calls into LiveData. Each method builds an anonymous LiveData
 * whose init block subscribes to the matching Rx call on the remote source, so the request starts
 * as soon as the method is called rather than when an observer attaches. The response's data
 * string is parsed by a Gson set up with NullStringToEmptyAdapterFactory and the
 * yyyy-MM-dd'T'HH:mm:ss date format. The result is wrapped in a DataWrapperX tagged as network
 * data, with the arrival time as syncedAt. No state is shared between calls, and each call issues
 * its own request.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import io.reactivex.functions.Consumer
import java.util.Date
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.Event
import whiz.u.library.data.entity.EventStaffAttendeeInfoSummary
import whiz.u.library.data.entity.MenuItem
import whiz.u.library.data.remote.impl.EventStaffApiImpl
import whiz.u.library.data.repository.EventStaffRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * Holds only the remote API and reads or writes no cache, so every result these methods emit
 * carries DATASOURCE.NETWORK.
 */
class EventStaffRepositoryImpl(val remoteSource: EventStaffApiImpl) : EventStaffRepository {


    /**
     * Each call returns a new LiveData and starts a new request. An error signalled by the stream
     * goes to the empty second Consumer, and in that case the returned LiveData never receives a
     * value.
     */
    override fun getEvents(
        organizationId: String,
        type: String
    ): LiveData<DataWrapperX<List<Event>>> =
        object : LiveData<DataWrapperX<List<Event>>>() {
            init {
                remoteSource.getEvents(organizationId, type)
                    .subscribe(Consumer {
                        // A null data field and a body that fails to parse both give an empty
                        // list, the same as a truly empty response, so only the status code and
                        // the response passed as error can tell them apart.
                        val list = it.data?.let { data ->
                            try {
                                // Gson parses into an array and asList wraps it as a fixed-size
                                // list. The ArrayList copy turns the result into an ordinary
                                // resizable list.
                                ArrayList(
                                    GsonBuilder()
                                        .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                        .create()
                                        .fromJson(
                                            data,
                                            Array<Event>::class.java
                                        ).asList()
                                )
                            } catch (e: Exception) {
                                ArrayList<Event>()
                            }
                        } ?: ArrayList()

                        // error receives the whole response object rather than an extracted error
                        // field, and statusCode is taken from its code.
                        value = DataWrapperX(
                            data = list,
                            error = it,
                            statusCode = it.code,
                            syncedAt = Date(),
                            dataSource = DATASOURCE.NETWORK
                        )

                    }, Consumer {})
            }
        }

    /**
     * Unlike the two list methods, a missing or unparseable body gives null data rather than an
     * empty value, so observers must handle a null summary.
     */
    override fun getStaffAttendeeInfoSummary(eventId: Long)
            : LiveData<DataWrapperX<EventStaffAttendeeInfoSummary?>> =
            object : LiveData<DataWrapperX<EventStaffAttendeeInfoSummary?>>() {
                init {
                    remoteSource.getEventStaffAttendeeInfoSummary(eventId)
                        .subscribe(Consumer {
                            val attendeeInfoSummary = it.data?.let { data ->
                                try {
                                    GsonBuilder()
                                        .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                        .create()
                                        .fromJson(
                                            data,
                                            EventStaffAttendeeInfoSummary::class.java
                                        )
                                } catch (e: Exception) {
                                    // Parse failures are printed and then swallowed, and the
                                    // wrapper is still emitted with null data.
                                    e.printStackTrace()
                                    null
                                }
                            }

                            // Set even when the summary is null, so each response the stream
                            // delivers produces one value.
                            value = DataWrapperX(
                                data = attendeeInfoSummary,
                                error = it,
                                statusCode = it.code,
                                syncedAt = Date(),
                                dataSource = DATASOURCE.NETWORK
                            )
                        }, Consumer {})
                }
            }

    /**
     * Follows the same flow as getEvents, but it fetches the menu items for one event's staff.
     */
    override fun getStaffMenus(eventId: Long): LiveData<DataWrapperX<List<MenuItem>>> =
        object : LiveData<DataWrapperX<List<MenuItem>>>() {
            init {
                remoteSource.getEventStaffMenus(eventId)
                    .subscribe(Consumer {
                        // As in getEvents, null data and a parse failure both end up as an empty
                        // menu list.
                        val menuList = it.data?.let { data ->
                            try {
                                ArrayList(
                                    GsonBuilder()
                                        .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                        .create()
                                        .fromJson(
                                            data,
                                            Array<MenuItem>::class.java
                                        ).asList()
                                )
                            } catch (e: Exception) {
                                ArrayList<MenuItem>()
                            }
                        } ?: ArrayList()

                        // The response and its code travel with the list, so an empty list after a
                        // failed call can be told apart from a menu that really is empty.
                        value = DataWrapperX(
                            data = menuList,
                            error = it,
                            statusCode = it.code,
                            syncedAt = Date(),
                            dataSource = DATASOURCE.NETWORK
                        )

                    }, Consumer {})
            }
        }
}
