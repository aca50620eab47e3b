/*
 * Serves a guardian's account as LiveData wrappers, joining a remote api that answers with JSON
 * strings to a cache of parsed objects. Reads share one path: read the cache and publish it tagged
 * CACHE. Then, when the caller prefers the network or nothing was cached, they fetch, parse with
 * Gson, save a good parse and publish a NETWORK wrapper. Per-student reads pass the same id to the
 * cache read and the save. Account actions, such as confirming, declining or removing a guardian
 * and removing a student, skip the cache and pass the raw reply body on. Every request starts in
 * an init block, as soon as the method is called.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import java.util.Date
import whiz.u.library.data.entity.AcademicRecordSemester
import whiz.u.library.data.entity.Curriculum
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.EnrollmentCourse
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.Guardian
import whiz.u.library.data.entity.Menu
import whiz.u.library.data.entity.MenuResponse
import whiz.u.library.data.local.impl.GuardianCacheImpl
import whiz.u.library.data.remote.impl.GuardianApiImpl
import whiz.u.library.data.repository.GuardianRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * A guardian's account: the profile, the guardian's menu, the students linked to the account and
 * what the guardian may see of each student. The cache belongs to the signed-in guardian, and
 * student entries in it are keyed by the student id.
 */
class GuardianRepositoryImpl(
    private val remoteSource: GuardianApiImpl,
    private val localSource: GuardianCacheImpl
) : GuardianRepository {

    /**
     * With isNetworkPreferred false and a cached profile, no request is sent and the LiveData
     * holds only the cache wrapper. Otherwise an observer sees CACHE then NETWORK, or only NETWORK
     * when the cache was empty.
     */
    override fun getProfile(isNetworkPreferred: Boolean): LiveData<DataWrapper<Guardian>> {
        return object : LiveData<DataWrapper<Guardian>>() {
            init {
                // Read on the calling thread. When a profile is found, the setter runs at once,
                // which LiveData allows only on the main thread.
                val cached = localSource.getProfile()
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    value = DataWrapper(
                        data = cached,
                        hasCachedData = true,
                        syncedAt = null,
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    )
                }
                // The network is asked when the caller prefers it or when nothing was cached.
                if (isNetworkPreferred || cached == null) {
                    // When a cached profile was already published, the NETWORK wrapper replaces it
                    // in the LiveData. An observer that attaches late sees only the newer value.
                    remoteSource.getProfile().subscribe({ apiRes ->
                        var data: Guardian? = null
                        // The try wraps both the null check and the Gson call. A missing body
                        // leaves data null quietly, while a malformed body also leaves it null but
                        // prints the stack trace.
                        try {
                            data = apiRes.data?.let { json ->
                                GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(json, Guardian::class.java)
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        // Only a parsed result overwrites the cache, so a failed refresh keeps the old entry.
                        data?.let {
                            localSource.saveProfile(it)
                        }
                        // hasCachedData uses the cache read taken before the request. It says
                        // whether a CACHE value was published first, not whether the cache holds a
                        // profile after the save above.
                        value = DataWrapper(
                            data = data,
                            error = apiRes.error,
                            statusCode = apiRes.statusCode,
                            hasCachedData = (cached != null),
                            syncedAt = Date(),
                            isNetworkPreferred = isNetworkPreferred,
                            dataSource = DATASOURCE.NETWORK
                        )
                    }, {
                        // Failures arrive inside the response, not as stream errors.
                    })
                }
            }
        }
    }

    /**
     * There is no cache step, so exactly one NETWORK wrapper is published, once the api replies.
     */
    override fun removeStudent(id: String?): LiveData<DataWrapper<String>> {
        return object : LiveData<DataWrapper<String>>() {
            init {
                // A null id is sent to the api as an empty string.
                remoteSource.removeStudent(id ?: "").subscribe({ apiRes ->
                    var data: String? = null
                    // The raw body is handed on; it is null when the request failed.
                    data = apiRes.data
                    // hasCachedData is fixed to false and isNetworkPreferred to true, since this
                    // value can only come from the network.
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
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
     * Returns the student's graded semesters, cached per student with a time the cache reports
     * alongside them.
     */
    override fun listGradeSemesters(studentId: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<List<AcademicRecordSemester>>> {
        return object : LiveData<DataWrapper<List<AcademicRecordSemester>>>() {
            init {
                // studentId keys this read, the request below and the later save, so each read and
                // save names one student.
                val cached = localSource.listGradeSemesters(studentId)
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    // Unlike the profile, this CACHE wrapper carries as syncedAt the time the
                    // cache reports for this student's semesters, so observers can show how old
                    // they are.
                    value = DataWrapper(
                        data = cached,
                        hasCachedData = true,
                        syncedAt = localSource.getGradeSemesterLatestDateTime(studentId),
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    )
                }
                // The network is asked when the caller prefers it or when nothing was cached.
                if (isNetworkPreferred || cached == null) {
                    // The request names the same studentId, and a good reply is saved under it.
                    remoteSource.listGradeSemesters(studentId).subscribe({ apiRes ->
                        var data: List<AcademicRecordSemester>? = null
                        // Needed because a malformed body and a valid empty array both end with an
                        // empty list; only this flag tells them apart.
                        var parseFailed = false
                        // A missing body leaves the list null, while malformed JSON gives an empty list.
                        apiRes.data?.let { json ->
                            data = try {
                                // The body is read as a JSON array and copied into an ArrayList.
                                // Date fields must match the pattern, without zone or fractional
                                // seconds, or Gson throws into the catch.
                                ArrayList(GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(json, Array<AcademicRecordSemester>::class.java)
                                    .asList())
                            } catch (ex: Exception) {
                                parseFailed = true
                                // An empty list, not null, is published on a parse failure, so
                                // observers get a list whenever a body arrived.
                                arrayListOf()
                            }
                        }
                        // Only a parsed result overwrites the cache, so a failed refresh keeps the old entry.
                        data?.takeIf { !parseFailed }?.let {
                            // Worked cases: a body of [] gives an empty list with parseFailed
                            // false, so the cache is overwritten with an empty list. A truncated
                            // body also gives an empty list but sets the flag, so the stored
                            // semesters stay. A null body skips both the parse and this save.
                            localSource.saveGradeSemesters(studentId, it)
                        }
                        value = DataWrapper(
                            data = data,
                            error = apiRes.error,
                            statusCode = apiRes.statusCode,
                            hasCachedData = (cached != null),
                            syncedAt = Date(),
                            isNetworkPreferred = isNetworkPreferred,
                            dataSource = DATASOURCE.NETWORK
                        )
                    }, {
                        // Failures arrive inside the response, not as stream errors.
                    })
                }
            }
        }
    }

    /**
     * Same single-object path as the profile, but keyed by studentId.
     */
    override fun getCurriculum(studentId: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<Curriculum>> {
        return object : LiveData<DataWrapper<Curriculum>>() {
            init {
                // The CACHE wrapper below takes the cache's time for this curriculum as syncedAt,
                // unlike the profile's null.
                val cached = localSource.getCurriculum(studentId)
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    value = DataWrapper(
                        data = cached,
                        hasCachedData = true,
                        syncedAt = localSource.getCurriculumLatestDateTime(studentId),
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    )
                }
                // The network is asked when the caller prefers it or when nothing was cached.
                if (isNetworkPreferred || cached == null) {
                    // Skipped when the caller does not prefer the network and a curriculum is
                    // cached, leaving the CACHE wrapper as the only value.
                    remoteSource.getCurriculum(studentId).subscribe({ apiRes ->
                        var data: Curriculum? = null
                        try {
                            // A malformed curriculum leaves data null rather than an empty object.
                            // The NETWORK wrapper then carries null with the api's error and
                            // status.
                            data = apiRes.data?.let { json ->
                                GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(json, Curriculum::class.java)
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        // Only a parsed result overwrites the cache, so a failed refresh keeps the old entry.
                        data?.let {
                            // Saved under the same studentId the cache read used at the top of
                            // init.
                            localSource.saveCurriculum(studentId, it)
                        }
                        value = DataWrapper(
                            data = data,
                            error = apiRes.error,
                            statusCode = apiRes.statusCode,
                            hasCachedData = (cached != null),
                            syncedAt = Date(),
                            isNetworkPreferred = isNetworkPreferred,
                            dataSource = DATASOURCE.NETWORK
                        )
                    }, {
                        // Failures arrive inside the response, not as stream errors.
                    })
                }
            }
        }
    }

    /**
     * id keys the cache read, the request and the save alike. Unlike the account actions, it is a
     * non-null Long.
     */
    override fun getStudentRegistrationResult(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<EnrollmentSemester>> {
        return object : LiveData<DataWrapper<EnrollmentSemester>>() {
            init {
                // The registration result is kept with its own time, which the CACHE wrapper
                // reports as syncedAt.
                val cached = localSource.getStudentRegistrationResult(id)
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    value = DataWrapper(
                        data = cached,
                        hasCachedData = true,
                        syncedAt = localSource.getStudentRegistrationDateTime(id),
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    )
                }
                // The network is asked when the caller prefers it or when nothing was cached.
                if (isNetworkPreferred || cached == null) {
                    // With isNetworkPreferred true, this runs even when a result is cached, so
                    // observers get the cached result first and the fetched one after.
                    remoteSource.getStudentRegistrationResult(id).subscribe({ apiRes ->
                        var data: EnrollmentSemester? = null
                        try {
                            data = apiRes.data?.let { json ->
                                GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(json, EnrollmentSemester::class.java)
                            }
                        } catch (ex: Exception) {
                            // Only an exception while parsing reaches this catch. The stack trace
                            // is printed and the wrapper below is still published with null data.
                            ex.printStackTrace()
                        }
                        // Only a parsed result overwrites the cache, so a failed refresh keeps the old entry.
                        data?.let {
                            localSource.saveStudentRegistrationResult(id, it)
                        }
                        value = DataWrapper(
                            data = data,
                            error = apiRes.error,
                            statusCode = apiRes.statusCode,
                            hasCachedData = (cached != null),
                            syncedAt = Date(),
                            isNetworkPreferred = isNetworkPreferred,
                            dataSource = DATASOURCE.NETWORK
                        )
                    }, {
                        // Failures arrive inside the response, not as stream errors.
                    })
                }
            }
        }
    }

    /**
     * Parses into the same EnrollmentSemester type as the registration result, but reads, fetches
     * and saves through separate current-semester members of the cache and api.
     */
    override fun getCurrentSemester(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<EnrollmentSemester>> {
        return object : LiveData<DataWrapper<EnrollmentSemester>>() {
            init {
                // The CACHE wrapper's syncedAt comes from the cache's own time for the current
                // semester.
                val cached = localSource.getCurrentSemester(id)
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    value = DataWrapper(
                        data = cached,
                        hasCachedData = true,
                        syncedAt = localSource.getLatestCurrentSemesterTime(id),
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    )
                }
                // The network is asked when the caller prefers it or when nothing was cached.
                if (isNetworkPreferred || cached == null) {
                    // This callback calls only the current-semester save, so a malformed reply
                    // here never calls the registration save for the same id.
                    remoteSource.getCurrentSemester(id).subscribe({ apiRes ->
                        var data: EnrollmentSemester? = null
                        try {
                            data = apiRes.data?.let { json ->
                                GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(json, EnrollmentSemester::class.java)
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        // Only a parsed result overwrites the cache, so a failed refresh keeps the old entry.
                        data?.let {
                            localSource.saveCurrentSemester(id, it)
                        }
                        value = DataWrapper(
                            data = data,
                            error = apiRes.error,
                            statusCode = apiRes.statusCode,
                            hasCachedData = (cached != null),
                            syncedAt = Date(),
                            isNetworkPreferred = isNetworkPreferred,
                            dataSource = DATASOURCE.NETWORK
                        )
                    }, {
                        // Failures arrive inside the response, not as stream errors.
                    })
                }
            }
        }
    }

    /**
     * The server gives the menu of the student chosen last; it is cached under this student id.
     */
    override fun getStudentMenu(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<MenuResponse>> {
        // id is used only for the cache read and the save. The request below sends no id, so the
        // reply is saved under whichever id the caller passed.
        return object : LiveData<DataWrapper<MenuResponse>>() {
            init {
                val cached = localSource.getStudentMenu(id)
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    // syncedAt is null, as for the profile and the guardian menu, since no time is
                    // read for this entry.
                    value = DataWrapper(
                        data = cached,
                        hasCachedData = true,
                        syncedAt = null,
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    )
                }
                // The network is asked when the caller prefers it or when nothing was cached.
                if (isNetworkPreferred || cached == null) {
                    // A failed parse prints its stack trace and publishes null, leaving the menu
                    // cached under this id as it was.
                    remoteSource.getStudentMenu().subscribe({ apiRes ->
                        var data: MenuResponse? = null
                        try {
                            data = apiRes.data?.let { json ->
                                GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(json, MenuResponse::class.java)
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        // Only a parsed result overwrites the cache, so a failed refresh keeps the old entry.
                        data?.let {
                            localSource.saveStudentMenu(id, it)
                        }
                        value = DataWrapper(
                            data = data,
                            error = apiRes.error,
                            statusCode = apiRes.statusCode,
                            hasCachedData = (cached != null),
                            syncedAt = Date(),
                            isNetworkPreferred = isNetworkPreferred,
                            dataSource = DATASOURCE.NETWORK
                        )
                    }, {
                        // Failures arrive inside the response, not as stream errors.
                    })
                }
            }
        }
    }

    /**
     * The only read here that hands an expiry to the cache when saving.
     */
    override fun listStudentCurrentExaminations(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<List<EnrollmentCourse>>> {
        return object : LiveData<DataWrapper<List<EnrollmentCourse>>>() {
            init {
                // The cached list comes with its own time, which the CACHE wrapper reports as
                // syncedAt.
                val cached = localSource.listCurrentExaminations(id)
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    value = DataWrapper(
                        data = cached,
                        hasCachedData = true,
                        syncedAt = localSource.getCurrentExaminationDateTime(id),
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    )
                }
                // The network is asked when the caller prefers it or when nothing was cached.
                if (isNetworkPreferred || cached == null) {
                    // The request and the save both use id. A refresh runs whenever the network is
                    // preferred, whatever the cached list's age.
                    remoteSource.listStudentCurrentExaminations(id).subscribe({ apiRes ->
                        var data: List<EnrollmentCourse>? = null
                        // Set only in the catch below, to keep a malformed body out of the cache
                        // while an empty list is still published.
                        var parseFailed = false
                        // A missing body leaves the list null, while malformed JSON gives an empty list.
                        apiRes.data?.let { json ->
                            data = try {
                                ArrayList(GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(json, Array<EnrollmentCourse>::class.java)
                                    .asList())
                            } catch (ex: Exception) {
                                parseFailed = true
                                arrayListOf()
                            }
                        }
                        // Only a parsed result overwrites the cache, so a failed refresh keeps the old entry.
                        data?.takeIf { !parseFailed }?.let {
                            // The expiry is passed as a day count, the one day declared at the end
                            // of the class. What the cache does when that time runs out is decided
                            // there.
                            localSource.saveCurrentExaminations(id, it, currentExaminationExpiryDays)
                        }
                        value = DataWrapper(
                            data = data,
                            error = apiRes.error,
                            statusCode = apiRes.statusCode,
                            hasCachedData = (cached != null),
                            syncedAt = Date(),
                            isNetworkPreferred = isNetworkPreferred,
                            dataSource = DATASOURCE.NETWORK
                        )
                    }, {
                        // Failures arrive inside the response, not as stream errors.
                    })
                }
            }
        }
    }

    /**
     * One NETWORK wrapper follows the api reply; no cache is read or written.
     */
    override fun confirmGuardianRequest(guardianId: String?): LiveData<DataWrapper<String>> {
        return object : LiveData<DataWrapper<String>>() {
            init {
                // A null guardianId is sent as an empty string.
                remoteSource.confirmGuardianRequest(guardianId ?: "").subscribe({ apiRes ->
                    var data: String? = null
                    // The raw body is handed on; it is null when the request failed.
                    data = apiRes.data
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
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
     * Same single-reply network path as the confirm call: the raw body is passed on and nothing
     * cached is changed.
     */
    override fun declineGuardian(guardianId: String?): LiveData<DataWrapper<String>> {
        return object : LiveData<DataWrapper<String>>() {
            init {
                // A null guardianId is sent as an empty string, as in the other guardian actions.
                remoteSource.declineGuardian(guardianId ?: "").subscribe({ apiRes ->
                    var data: String? = null
                    // The raw body is handed on; it is null when the request failed.
                    data = apiRes.data
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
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
     * No cache is read or saved here, so each call fetches the whole list again and hasCachedData
     * is always false.
     */
    override fun listGuardians(): LiveData<DataWrapper<List<Guardian>>> {
        return object : LiveData<DataWrapper<List<Guardian>>>() {
            init {
                // The request takes no arguments, and one NETWORK wrapper is published when it
                // answers.
                remoteSource.listGuardians().subscribe({ apiRes ->
                    var data: List<Guardian>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data?.let { json ->
                        data = try {
                            // Parsed into an array of Guardian and copied into a mutable
                            // ArrayList, with the same date pattern as every other read here.
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<Guardian>::class.java)
                                .asList())
                        } catch (ex: Exception) {
                            // A malformed body and a valid empty array both publish an empty list,
                            // and only a null body publishes null. No flag is kept because nothing
                            // is saved.
                            arrayListOf()
                        }
                    }
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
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
     * Mirrors removeStudent but for a guardian, publishing the raw body once the api replies.
     */
    override fun removeGuardian(guardianId: String?): LiveData<DataWrapper<String>> {
        return object : LiveData<DataWrapper<String>>() {
            init {
                // A null guardianId is sent as an empty string. The cached profile and menus are
                // left untouched by this call.
                remoteSource.removeGuardian(guardianId ?: "").subscribe({ apiRes ->
                    var data: String? = null
                    // The raw body is handed on; it is null when the request failed.
                    data = apiRes.data
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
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
     * The guardian's own menu is cached without any key, unlike the student menu.
     */
    override fun getGuardianMenu(isNetworkPreferred: Boolean): LiveData<DataWrapper<List<Menu>>> {
        return object : LiveData<DataWrapper<List<Menu>>>() {
            init {
                // Its CACHE wrapper has syncedAt null, since no time is read for this entry.
                val cached = localSource.getGuardianMenu()
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    value = DataWrapper(
                        data = cached,
                        hasCachedData = true,
                        syncedAt = null,
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    )
                }
                // The network is asked when the caller prefers it or when nothing was cached.
                if (isNetworkPreferred || cached == null) {
                    // The request carries no key, like the cache read above.
                    remoteSource.getGuardianMenu().subscribe({ apiRes ->
                        var data: List<Menu>? = null
                        var parseFailed = false
                        // A missing body leaves the list null, while malformed JSON gives an empty list.
                        apiRes.data?.let { json ->
                            data = try {
                                ArrayList(GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(json, Array<Menu>::class.java)
                                    .asList())
                            } catch (ex: Exception) {
                                // Marks the failure so the guardian menu in the cache is kept
                                // while an empty list is published.
                                parseFailed = true
                                arrayListOf()
                            }
                        }
                        // Only a parsed result overwrites the cache, so a failed refresh keeps the old entry.
                        data?.takeIf { !parseFailed }?.let {
                            localSource.saveGuardianMenu(it)
                        }
                        // After a parse failure, this wrapper's empty list follows any CACHE
                        // value, so an observer sees the empty list last.
                        value = DataWrapper(
                            data = data,
                            error = apiRes.error,
                            statusCode = apiRes.statusCode,
                            hasCachedData = (cached != null),
                            syncedAt = Date(),
                            isNetworkPreferred = isNetworkPreferred,
                            dataSource = DATASOURCE.NETWORK
                        )
                    }, {
                        // Failures arrive inside the response, not as stream errors.
                    })
                }
            }
        }
    }

    // Examination rooms and times can still move, so the list is kept for one day only.
    private val currentExaminationExpiryDays: Long = 1
}
