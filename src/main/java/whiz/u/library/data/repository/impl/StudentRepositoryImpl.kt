/*
 * Serves student data to callers as LiveData streams built from a local cache and a remote API.
 * Each cached getter creates a MediatorLiveData and sets the cached value on it at once if one
 * exists. Then, when the caller prefers the network or the cache is empty, it subscribes to the
 * matching remote call. It parses the response payload with Gson, writes any parsed result back to
 * the cache, and emits a second wrapper marked as network data. The bank-account methods skip the
 * cache entirely and emit only what the remote call returns.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.google.gson.GsonBuilder
import java.util.ArrayList
import java.util.Date
import whiz.u.library.data.entity.AcademicRecordSemester
import whiz.u.library.data.entity.Curriculum
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.MenuResponse
import whiz.u.library.data.entity.Student
import whiz.u.library.data.entity.StudentBankAccount
import whiz.u.library.data.entity.StudentBankAccountUpdating
import whiz.u.library.data.local.impl.StudentCacheImpl
import whiz.u.library.data.remote.impl.StudentApiImpl
import whiz.u.library.data.repository.StudentRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * Both sources are injected, and every method builds a fresh MediatorLiveData per call, so the
 * class holds no state of its own beyond these two references.
 */
class StudentRepositoryImpl(
    private val localSource: StudentCacheImpl,
    private val remoteSource: StudentApiImpl
) : StudentRepository {
    /**
     * Emission count depends on the cache and the flag. With a cached profile and
     * isNetworkPreferred false there is one CACHE emission and no request. With a cached profile
     * and the flag true there is a CACHE emission followed later by a NETWORK one. With no cached
     * profile there is only the NETWORK emission.
     */
    override fun getProfile(isNetworkPreferred: Boolean): LiveData<DataWrapper<Student>> {
        val rawData = MediatorLiveData<DataWrapper<Student>>()
        val localProfile = localSource.getProfile()
        localProfile?.also {
            // The value is set before the LiveData is returned, so an observer attached afterwards
            // receives it as the current value; syncedAt here is the moment of the call, not when
            // the profile was stored.
            rawData.value = DataWrapper(it, error = null, statusCode = null, hasCachedData = true, syncedAt = Date(), isNetworkPreferred = isNetworkPreferred, dataSource = DATASOURCE.CACHE)
        }
        return rawData.apply {
            // The cache is read only once, so hasCachedData in the later network wrapper reflects
            // whether a profile existed at call time, not after the save below.
            if (isNetworkPreferred || localProfile == null) {
                remoteSource.getProfile()
                    .subscribe({
                        // A payload that Gson cannot map to Student is logged and treated as null
                        // rather than failing the subscription.
                        val student = try {
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create().fromJson(
                                    it.data, Student::class.java
                                )
                        } catch (e: Exception) {
                            e.printStackTrace(); null
                        }
                        // Only a successfully parsed profile overwrites the cache; a null result
                        // leaves any earlier cached profile in place.
                        student?.let { it1 -> localSource.saveProfile(it1) }
                        // This is emitted even when parsing gave null, carrying the server's error
                        // and status code so observers can tell a rejected request from a missing
                        // cache.
                        value = DataWrapper(
                            data = student,
                            error = it.error,
                            statusCode = it.statusCode,
                            hasCachedData = localProfile != null,
                            isNetworkPreferred = isNetworkPreferred,
                            syncedAt = Date(),
                            dataSource = DATASOURCE.NETWORK
                        )
                    }, {
                        // a failed request still emits a wrapper without data
                        value = DataWrapper(null, error = null, statusCode = null, hasCachedData = localProfile != null, syncedAt = Date(), isNetworkPreferred = isNetworkPreferred, dataSource = DATASOURCE.NETWORK)
                    })
            }
        }
    }

    /**
     * Follows the same cache-then-network flow as getProfile, calling the API's getStudentMenu for
     * the remote step.
     */
    override fun getStudentMenuV2(isNetworkPreferred: Boolean): LiveData<DataWrapper<MenuResponse>> {
        val rawData = MediatorLiveData<DataWrapper<MenuResponse>>()
        val localStudentMenu = localSource.getStudentMenu()
        localStudentMenu?.also {
            rawData.value = DataWrapper(it, error = null, statusCode = null, hasCachedData = true, syncedAt = Date(), isNetworkPreferred = isNetworkPreferred, dataSource = DATASOURCE.CACHE)
        }
       return rawData.apply {
           if (isNetworkPreferred || localStudentMenu == null) {
               // The parsed menu is stored through the same saveStudentMenu slot that
               // getStudentMenuV1 writes, so whichever call finishes last decides the cached menu.
               remoteSource.getStudentMenu()
                   .subscribe({
                       val menus = try {
                           GsonBuilder()
                               .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                               .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                               .create().fromJson(
                                   it.data, MenuResponse::class.java
                               )
                       } catch (e: Exception) {
                           e.printStackTrace(); null
                       }
                       menus?.let { it1 -> localSource.saveStudentMenu(it1) }
                       value = DataWrapper(
                           data = menus,
                           error = it.error,
                           statusCode = it.statusCode,
                           hasCachedData = localStudentMenu != null,
                           isNetworkPreferred = isNetworkPreferred,
                           syncedAt = Date(),
                           dataSource = DATASOURCE.NETWORK
                       )
                   }, {
                       // a failed request still emits a wrapper without data
                       value = DataWrapper(null, error = null, statusCode = null, hasCachedData = localStudentMenu != null, syncedAt = Date(), isNetworkPreferred = isNetworkPreferred, dataSource = DATASOURCE.NETWORK)
                   })
           }
       }
    }

    /**
     * Shares its cache read and write with getStudentMenuV2 and differs only in calling
     * getStudentMenuV1 on the API; a menu cached by either method satisfies the other when the
     * network is not preferred.
     */
    override fun getStudentMenuV1(isNetworkPreferred: Boolean): LiveData<DataWrapper<MenuResponse>> {
        val rawData = MediatorLiveData<DataWrapper<MenuResponse>>()
        val localStudentMenu = localSource.getStudentMenu()
        localStudentMenu?.also {
            rawData.value = DataWrapper(it, error = null, statusCode = null, hasCachedData = true, syncedAt = Date(), isNetworkPreferred = isNetworkPreferred, dataSource = DATASOURCE.CACHE)
        }
        return rawData.apply {
            if (isNetworkPreferred || localStudentMenu == null) {
                remoteSource.getStudentMenuV1()
                    .subscribe({
                        val menus = try {
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create().fromJson(
                                    it.data, MenuResponse::class.java
                                )
                        } catch (e: Exception) {
                            e.printStackTrace(); null
                        }
                        menus?.let { it1 -> localSource.saveStudentMenu(it1) }
                        value = DataWrapper(
                            data = menus,
                            error = it.error,
                            statusCode = it.statusCode,
                            hasCachedData = localStudentMenu != null,
                            isNetworkPreferred = isNetworkPreferred,
                            syncedAt = Date(),
                            dataSource = DATASOURCE.NETWORK
                        )
                    }, {
                        // a failed request still emits a wrapper without data
                        value = DataWrapper(null, error = null, statusCode = null, hasCachedData = localStudentMenu != null, syncedAt = Date(), isNetworkPreferred = isNetworkPreferred, dataSource = DATASOURCE.NETWORK)
                    })
            }
        }
    }

    /**
     * Unlike the profile and menu getters, the cached emission carries the stored timestamp from
     * getGradeSemesterLatestDateTime, so syncedAt shows the age of the cached list.
     */
    override fun listGradeSemesters(isNetworkPreferred: Boolean): LiveData<DataWrapper<List<AcademicRecordSemester>>> {
        val rawData = MediatorLiveData<DataWrapper<List<AcademicRecordSemester>>>()
        val localGradeSemesters = localSource.listGradeSemesters()
        localGradeSemesters?.also {
            rawData.value = DataWrapper(it, error = null, statusCode = null, hasCachedData = true, isNetworkPreferred = isNetworkPreferred, syncedAt = localSource.getGradeSemesterLatestDateTime(), dataSource = DATASOURCE.CACHE)
        }
        return rawData.apply {
            // Same condition as the other getters with the operands swapped; the request is
            // skipped only when a list is cached and the network is not preferred.
            if (localGradeSemesters == null || isNetworkPreferred) {
                remoteSource.listGradeSemesters()
                    .subscribe({
                        // A null payload, or one that fails to parse, gives null and skips the save,
                        // so the cached semesters stay.
                        val semesters = it.data?.let { data ->
                            try {
                                // Gson parses the payload into an array, and the result is copied
                                // into a new ArrayList before it is cached and emitted. Unlike the
                                // other parsers, a failure here is swallowed without being logged.
                                ArrayList(
                                    GsonBuilder()
                                        .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                        .create().fromJson(
                                            data,
                                            Array<AcademicRecordSemester>::class.java
                                        ).asList()
                                )
                            } catch (e: Exception) {
                                null
                            }
                        }
                        // An empty array from the server still parses to an empty list and
                        // replaces the cached semesters; only null or unparseable payloads keep
                        // them.
                        semesters?.also { it1 ->
                            localSource.saveGradeSemesters(it1)
                        }
                        value = DataWrapper(
                            data = semesters,
                            error = it.error,
                            statusCode = it.statusCode,
                            hasCachedData = localGradeSemesters != null,
                            isNetworkPreferred = isNetworkPreferred,
                            syncedAt = Date(),
                            dataSource = DATASOURCE.NETWORK
                        )
                    }, {
                        // a failed request still emits a wrapper without data
                        value = DataWrapper(null, error = null, statusCode = null, hasCachedData = localGradeSemesters != null, syncedAt = Date(), isNetworkPreferred = isNetworkPreferred, dataSource = DATASOURCE.NETWORK)
                    })
            }
        }
    }

    /**
     * Uses the same flow as listGradeSemesters, including the stored timestamp from
     * getCurriculumLatestDateTime on the cached emission.
     */
    override fun getCurriculum(isNetworkPreferred: Boolean): LiveData<DataWrapper<Curriculum>> {
        val rawData = MediatorLiveData<DataWrapper<Curriculum>>()
        val localCurriculum = localSource.getCurriculum()
        localCurriculum?.also {
            rawData.value = DataWrapper(it, error = null, statusCode = null, hasCachedData = true, isNetworkPreferred = isNetworkPreferred, syncedAt = localSource.getCurriculumLatestDateTime(), dataSource = DATASOURCE.CACHE)
        }
        return rawData.apply {
            if (localCurriculum == null || isNetworkPreferred) {
                remoteSource.getCurriculum()
                    .subscribe({
                        val curriculum = try {
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create().fromJson(
                                    it.data,
                                    Curriculum::class.java
                                )
                        } catch (e: Exception) {
                            // A curriculum that fails to parse is logged and becomes null, so the
                            // save below is skipped and the cached curriculum remains.
                            e.printStackTrace(); null
                        }
                        curriculum?.also { it1 ->
                            localSource.saveCurriculum(it1)
                        }
                        value = DataWrapper(
                            data = curriculum,
                            error = it.error,
                            statusCode = it.statusCode,
                            hasCachedData = localCurriculum != null,
                            isNetworkPreferred = isNetworkPreferred,
                            syncedAt = Date(),
                            dataSource = DATASOURCE.NETWORK
                        )
                    }, {
                        // a failed request still emits a wrapper without data
                        value = DataWrapper(null, error = null, statusCode = null, hasCachedData = localCurriculum != null, syncedAt = Date(), isNetworkPreferred = isNetworkPreferred, dataSource = DATASOURCE.NETWORK)
                    })
            }
        }
    }

    /**
     * Always goes to the network and never reads or writes the cache. If the request fails, the
     * error handler sets nothing, so observers of the returned LiveData receive no value at all.
     */
    override fun getStudentBankAccount(): LiveData<DataWrapperX<StudentBankAccount?>> {
        val rawData = MediatorLiveData<DataWrapperX<StudentBankAccount?>>()
        return rawData.apply {
            remoteSource.getStudentBankAccount()
                .subscribe({
                    // A failed parse still leads to an emission, with data null and the response
                    // attached as the error.
                    val studentBankAccount = try {
                        GsonBuilder()
                            .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create().fromJson(
                                it.data,
                                StudentBankAccount::class.java
                            )
                    } catch (e: Exception) {
                        e.printStackTrace(); null
                    }
                    // The whole response object is passed as error and its code as statusCode, so
                    // callers read success or failure from the wrapper rather than from data being
                    // null.
                    value = DataWrapperX(
                        data = studentBankAccount,
                        error = it,
                        statusCode = it.code,
                        syncedAt = Date(),
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // errors are ignored
                })
        }
    }

    /**
     * Sends the update and emits the response's data field unparsed as the result string, with the
     * same whole-response error and code convention as getStudentBankAccount.
     */
    override fun updateStudentBankAccount(studentBankAccountUpdating: StudentBankAccountUpdating): LiveData<DataWrapperX<String>> {
        val rawData = MediatorLiveData<DataWrapperX<String>>()
        return rawData.apply {
            remoteSource.updateStudentBankAccount(studentBankAccountUpdating)
                .subscribe({
                    // Nothing is cached after an update, and getStudentBankAccount fetches fresh
                    // from the network, so no stale local copy needs clearing here.
                    value = DataWrapperX(
                        data = it.data,
                        error = it,
                        statusCode = it.code,
                        syncedAt = Date(),
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // errors are ignored
                })
        }
    }
}
