/*
 * Loads the student's profile and section ids and uploads a profile image, and each call returns a
 * LiveData that starts its work as soon as it is created. Remote results come from
 * StudentProfileApiImpl as responses that carry a raw body and an error. Each body is parsed with
 * a Gson that registers NullStringToEmptyAdapterFactory and reads timestamps as
 * yyyy-MM-dd'T'HH:mm:ss, and the result is wrapped in a DataWrapper tagged NETWORK. Only
 * getProfileInformation uses localSource: it reads the cached Student first, and that result
 * decides whether the network is called at all.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import java.io.File
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.Student
import whiz.u.library.data.local.impl.StudentProfileCacheImpl
import whiz.u.library.data.remote.impl.StudentProfileApiImpl
import whiz.u.library.data.repository.StudentProfileRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 *
 * StudentProfileRepository interface implementation
 * 1. load the student profile from the local cache or the remote source
 * 2. save the profile image and list section ids through the remote source
 *
 */
internal class StudentProfileRepositoryImpl(
        val localSource: StudentProfileCacheImpl,
        val remoteSource: StudentProfileApiImpl
) : StudentProfileRepository {
    /**
     * Uploads the file and decodes the response body into a Fuel Response, then wraps it with no
     * cached data.
     */
    override fun saveProfileImage(profileImage: File): LiveData<DataWrapper<com.github.kittinunf.fuel.core.Response?>> {
        return object : LiveData<DataWrapper<com.github.kittinunf.fuel.core.Response?>>() {
            /**
             * The subscription is made in the initializer, so the upload runs when this LiveData
             * is built, even if nothing observes it. If the upload fails, the value is never set.
             */
            init {
                remoteSource.saveProfileImage(profileImage)
                        .subscribe({ response ->
                            val dataWrapper = DataWrapper<com.github.kittinunf.fuel.core.Response?>(
                                    data = response.data?.let {
                                        // A body that Gson cannot parse is logged and becomes null
                                        // data, but the response's own error is still passed
                                        // through.
                                        try {
                                            GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory()).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(it, com.github.kittinunf.fuel.core.Response::class.java)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            null
                                        }
                                    },
                                    error = response.error,
                                    hasCachedData = false,
                                    dataSource = DATASOURCE.NETWORK
                            )
                            this.value = dataWrapper
                        }, { throwable ->
                            // errors are ignored
                        })

            }
        }
    }

    override fun listSectionIds(isNetworkPreferred: Boolean): LiveData<DataWrapper<List<Long>?>> {
        return object : LiveData<DataWrapper<List<Long>?>>() {
            init {
                remoteSource.listSectionIds()
                        .subscribe({ response ->
                            val dataWrapper = DataWrapper<List<Long>?>(
                                    data = response.data?.let {
                                        try {
                                            // The body is read as a JSON array of numbers, so a
                                            // body of [3,7] becomes the list [3, 7]. Copying into
                                            // an ArrayList separates the result from the parsed
                                            // array.
                                            ArrayList(GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory()).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(it, Array<Long>::class.java).asList())
                                        } catch (e: Exception) {
                                            // A parse failure here gives an empty list instead of
                                            // null, so data is null only when the response had no
                                            // body.
                                            arrayListOf<Long>()
                                        }
                                    },
                                    error = response.error,
                                    hasCachedData = false,
                                    dataSource = DATASOURCE.NETWORK
                            )
                            this.value = dataWrapper
                        }, { throwable ->
                            // errors are ignored
                        })

            }
        }

    }

    override fun getProfileInformation(isNetworkPreferred: Boolean): LiveData<DataWrapper<Student>> {

        return object : LiveData<DataWrapper<Student>>() {
            init {
                // The cache is read synchronously before any network work, because its result both
                // picks the path and sets hasCachedData.
                val studentProfileEntity: Student? = localSource.getStudentProfile()
                // For example, with isNetworkPreferred false and a cached Student, the cached copy
                // is emitted at once. With the flag true or the cache empty, the remote call is
                // made instead.
                if (isNetworkPreferred || studentProfileEntity == null) {
                    remoteSource.getProfileInformation()
                            .subscribe({ response ->
                                val dataWrapper = DataWrapper<Student>(
                                        data = response.data?.let {
                                            try {
                                                GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory()).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(it, Student::class.java)
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                                null
                                            }
                                        },
                                        error = response.error,
                                        hasCachedData = studentProfileEntity != null,
                                        dataSource = DATASOURCE.NETWORK
                                )
                                this.value = dataWrapper
                            }, { throwable ->
                                // errors are ignored
                            })
                } else {
                    // On the cache path the value is set inside the initializer, so it is already
                    // present when the LiveData is returned. The fields not named here take
                    // DataWrapper's defaults.
                    this.value = DataWrapper(data = studentProfileEntity, dataSource = DATASOURCE.CACHE)

                }
            }
        }

    }
}
