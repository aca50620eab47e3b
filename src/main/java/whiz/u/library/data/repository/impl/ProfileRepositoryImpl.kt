/*
 * Exposes profile reads and writes as LiveData objects that each start their work as soon as they
 * are constructed, without waiting for an observer. Each method builds an anonymous LiveData whose
 * init block subscribes to a stream from the remote source and turns each network event into a
 * DataWrapper tagged with where it came from. Raw JSON payloads are parsed with Gson, which is set
 * up with a null-to-empty string adapter and a fixed date format. Only the profile lookup also
 * reads the local cache, and it emits the cached copy before any network result.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import java.io.File
import java.util.ArrayList
import java.util.Date
import org.apache.http.HttpStatus
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.Guardian
import whiz.u.library.data.entity.ImageUrlResponse
import whiz.u.library.data.local.impl.ProfileCacheImpl
import whiz.u.library.data.remote.impl.ProfileApiImpl
import whiz.u.library.data.repository.ProfileRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * Implementation of [ProfileRepository].
 */
class ProfileRepositoryImpl(val localSource: ProfileCacheImpl,
                            val remoteSource: ProfileApiImpl) : ProfileRepository {

    /**
     * Can emit twice: first the cached guardian, then the parsed network result, so observers must
     * accept a later value replacing an earlier one.
     */
    override fun getProfileInformation(isNetworkPreferred: Boolean): LiveData<DataWrapper<Guardian>> {
        return object : LiveData<DataWrapper<Guardian>>() {

            init {
                // The cache is read synchronously during construction, so a cached profile is
                // already the value before any observer attaches.
                val localEvent = localSource.get()

                localEvent?.let { value = DataWrapper(it, null, null, null, null, null, DATASOURCE.CACHE) }

                // With isNetworkPreferred false and a cached profile present, no request is made
                // and the cache value stays. With no cache, the network is always queried.
                if (isNetworkPreferred || localEvent == null) {
                    remoteSource.getProfileInformation().subscribe(
                            { networkEvent ->
                                value = DataWrapper(networkEvent.data?.let {
                                    try {
                                        // If parsing fails, the trace is printed and the data
                                        // becomes null, while networkEvent.error is still passed
                                        // through unchanged.
                                        GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory()).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(it, Guardian::class.java)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        null
                                    }
                                }, networkEvent.error, null, localEvent != null, null, null, DATASOURCE.NETWORK)
                            },
                            {
                            }
                    )
                }
            }
        }
    }

    /**
     *
     * @param profileImage the file
     * @return the liveData mutable
     */
    override fun saveProfileImage(profileImage: File): LiveData<DataWrapper<ImageUrlResponse>> {
        return object : LiveData<DataWrapper<ImageUrlResponse>>() {

            init {

                // When the response has no parseable body but the status is 200, a placeholder
                // ImageUrlResponse is emitted instead of null, so an empty successful upload still
                // yields non-null data.
                remoteSource.saveProfileImage(profileImage).subscribe(
                        { networkEvent ->
                            value = DataWrapper(networkEvent.data?.let {
                                try {
                                    GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory()).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(it, ImageUrlResponse::class.java)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    null
                                }
                            } ?: if(networkEvent.statusCode == HttpStatus.SC_OK) ImageUrlResponse("") else null,
                                    networkEvent.error, null, false, null, null, DATASOURCE.NETWORK)
                        },
                        {
                        }
                )
            }
        }
    }

    /**
     * @return the list of section ids
     */
    override fun listSectionIds(isNetworkPreferred: Boolean): LiveData<DataWrapper<List<Long>>> {
        return object : LiveData<DataWrapper<List<Long>>>() {

            init {

                remoteSource.listSectionIds().subscribe(
                        { networkEvent ->
                            value = DataWrapper(networkEvent.data?.let {
                                try {
                                    // The body is read as a JSON array of Long values and copied
                                    // into an ArrayList. For example, "[3,7]" gives [3, 7], and a
                                    // malformed body gives an empty list rather than null.
                                    GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory()).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(it, Array<Long>::class.java).asList()
                                            .let { list -> ArrayList(list) }
                                } catch (e: Exception) {
                                    ArrayList<Long>()
                                }
                            }, networkEvent.error, null, false, null, null, DATASOURCE.NETWORK)
                        },
                        {
                        }
                )
            }
        }
    }

    override fun updateInstructorProfile(officeRoom: String, officePhone: String, instructorEmail: String, personalEmail: String, personalPhone: String): LiveData<DataWrapper<String>> {
        return object : LiveData<DataWrapper<String>>() {

            init {

                // The response body is forwarded as a raw string with no Gson parsing.
                remoteSource.updateInstructorProfile(officeRoom, officePhone, instructorEmail, personalEmail, personalPhone).subscribe(
                        { networkEvent ->
                            value = DataWrapper(networkEvent.data,
                                    networkEvent.error, null, false, null, null, DATASOURCE.NETWORK)
                        },
                        {
                        }
                )
            }
        }
    }

    /**
     * @return the event mutable
     */
    override fun deleteProfileImage(): LiveData<DataWrapper<String>> {

        return object : LiveData<DataWrapper<String>>() {

            init {

                // Unlike the other writes, this result is wrapped with a fresh Date() and true in
                // the fifth and sixth positions.
                remoteSource.deleteProfileImage().subscribe(
                        { networkEvent ->
                            value = DataWrapper(networkEvent.data, networkEvent.error, null, false, Date(), true, DATASOURCE.NETWORK)
                        },
                        {
                        }
                )

            }
        }
    }
}
