/*
 * Exposes each planner request of the remote source as a LiveData that publishes one DataWrapper
 * when the reply arrives, parsing JSON bodies with Gson into the entity type the method returns.
 * Every method starts its request inside the LiveData initializer, so calling it sends the request
 * at once and calling it again sends another. Most replies are tagged as network data with
 * hasCachedData false. Only the own registration result both reads and writes the local cache, and
 * one method reads planned sections from the cache alone. Bodies of write-style calls (saving,
 * renaming, deleting, favoriting) are handed back as raw strings without parsing.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import java.util.Date
import whiz.u.library.data.entity.ApiGeneralResponse
import whiz.u.library.data.entity.CourseSection
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.GeneratedScheduleResponse
import whiz.u.library.data.entity.Plan
import whiz.u.library.data.entity.PlanComponent
import whiz.u.library.data.entity.PlanWithDraftPlan
import whiz.u.library.data.entity.PlannedCourse
import whiz.u.library.data.entity.Section
import whiz.u.library.data.local.impl.PlannerCacheImpl
import whiz.u.library.data.remote.impl.PlannerApiImpl
import whiz.u.library.data.repository.PlannerRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * Registration planning: plans and draft plans of a semester, the schedules generated from them,
 * and registering the chosen sections. Only the registration result is cached.
 */
class PlannerRepositoryImpl(
    private val localSource: PlannerCacheImpl,
    private val remoteSource: PlannerApiImpl
) : PlannerRepository {

    /**
     * Emits up to two values in order: the cached result, then the network result. With a cached
     * entry and isNetworkPreferred false, only the cache value is sent and no request is made.
     * With a cached entry and true, observers get CACHE and then NETWORK. With no entry, only
     * NETWORK arrives, whatever the flag. An observer that attaches late sees only the latest of
     * these.
     */
    override fun getRegistrationResult(isNetworkPreferred: Boolean): LiveData<DataWrapper<EnrollmentSemester>> {
        return object : LiveData<DataWrapper<EnrollmentSemester>>() {
            init {
                // The cache is read synchronously during the call, so when an entry exists the
                // first value is already set before this method returns.
                val cached = localSource.getRegistrationResult()
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    // syncedAt here comes from the cache's stored registration time, not the
                    // current time. error and statusCode are omitted, so they take DataWrapper's
                    // default values.
                    value = DataWrapper(
                        data = cached,
                        hasCachedData = true,
                        syncedAt = localSource.getRegistrationDateTime(),
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    )
                }
                // The network is asked when the caller prefers it or when nothing was cached.
                if (isNetworkPreferred || cached == null) {
                    // Whenever a CACHE wrapper carries isNetworkPreferred true, this request is
                    // also made, so a network wrapper may follow it.
                    remoteSource.getStudentRegistrationResult().subscribe({ apiRes ->
                        var data: EnrollmentSemester? = null
                        try {
                            // A null body skips Gson and leaves data null, exactly like a body
                            // that throws while parsing.
                            data = apiRes.data?.let { json ->
                                GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(json, EnrollmentSemester::class.java)
                            }
                        } catch (ex: Exception) {
                            // A parse failure does not stop the reply from being published; it
                            // only prevents the cache write below.
                            ex.printStackTrace()
                        }
                        // Only a parsed result overwrites the cache, so a failed refresh keeps the old entry.
                        data?.let {
                            localSource.saveRegistrationResult(it)
                        }
                        // hasCachedData reports whether a cache entry existed when the call began,
                        // not whether this reply was saved. If the reply carries no data, this
                        // wrapper with null data replaces the cache value observers saw first,
                        // even though the cache still holds that entry.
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
     * Another student's result (an advisee's); the cache only holds the signed-in student's own, so
     * this always goes to the network.
     */
    override fun getRegistrationResult(studentId: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<EnrollmentSemester>> {
        return object : LiveData<DataWrapper<EnrollmentSemester>>() {
            init {
                // isNetworkPreferred is only copied into the wrapper and decides nothing here. The
                // reply is never saved, so the signed-in student's cached entry stays as it is.
                remoteSource.getStudentRegistrationResult(studentId).subscribe({ apiRes ->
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
                    value = DataWrapper(
                        data = data,
                        error = apiRes.error,
                        statusCode = apiRes.statusCode,
                        hasCachedData = false,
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

    /**
     * Fetches the plan component for a semester straight from the network. The returned LiveData
     * has no value until the reply is handled, so observers see nothing in between, not a
     * placeholder.
     */
    override fun getPlanComponent(semesterId: Long): LiveData<DataWrapper<PlanComponent>> {
        return object : LiveData<DataWrapper<PlanComponent>>() {
            init {
                remoteSource.getPlanComponent(semesterId).subscribe({ apiRes ->
                    var data: PlanComponent? = null
                    try {
                        // A new GsonBuilder is built for every reply, with the
                        // NullStringToEmptyAdapterFactory registered. Dates are read in the
                        // pattern year-month-day, 'T', then hours, minutes and seconds, with no
                        // zone part in the pattern.
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, PlanComponent::class.java)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // isNetworkPreferred is hard-set to true in every network-only method here,
                    // because these methods take no such flag from the caller.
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
     * Sends the chosen course sections for the semester and parses the reply into a
     * GeneratedScheduleResponse.
     */
    override fun generateSchedule(semesterId: Long, courseSections: List<CourseSection>): LiveData<DataWrapper<GeneratedScheduleResponse>> {
        return object : LiveData<DataWrapper<GeneratedScheduleResponse>>() {
            init {
                // toMutableList always builds a new list, so the remote source gets its own
                // mutable copy and cannot change the caller's list through it. An empty input goes
                // out as an empty copy.
                remoteSource.generateSchedule(semesterId, courseSections.toMutableList()).subscribe({ apiRes ->
                    var data: GeneratedScheduleResponse? = null
                    try {
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, GeneratedScheduleResponse::class.java)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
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

    override fun listPlannedSections(planId: Long): LiveData<DataWrapper<List<Section>>> {
        return object : LiveData<DataWrapper<List<Section>>>() {
            init {
                remoteSource.listPlannedSections(planId).subscribe({ apiRes ->
                    var data: List<Section>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data?.let { json ->
                        data = try {
                            // fromJson reads the body as a Java array of Section, and ArrayList
                            // copies it into a resizable list. A body of JSON null makes fromJson
                            // return null, so asList throws and the catch turns that into an empty
                            // list. A body of [] also gives an empty list.
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<Section>::class.java)
                                .asList())
                        } catch (ex: Exception) {
                            // Unlike the single-object parsers, this catch prints nothing.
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
     * Registers the given section ids and parses the reply into an ApiGeneralResponse. The ids are
     * passed as received, without the copy made by several other list-taking methods. This method
     * writes nothing to localSource, so getRegistrationResult keeps offering the older cached
     * entry until it parses a network reply of its own.
     */
    override fun registerSchedule(sectionIds: List<Long>): LiveData<DataWrapper<ApiGeneralResponse>> {
        return object : LiveData<DataWrapper<ApiGeneralResponse>>() {
            init {
                remoteSource.registerSchedule(sectionIds).subscribe({ apiRes ->
                    var data: ApiGeneralResponse? = null
                    try {
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, ApiGeneralResponse::class.java)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // data, error and statusCode are copied independently, so a wrapper can hold
                    // parsed data and an error at once if the reply had both.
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
     * Sends the semester together with both id lists. Both lists reach the remote source
     * unchanged, and the reply body comes back unparsed as a String.
     */
    override fun favoriteSchedule(semesterId: Long, courseIds: List<Long>, sectionIds: List<Long>): LiveData<DataWrapper<String>> {
        return object : LiveData<DataWrapper<String>>() {
            init {
                remoteSource.favoriteSchedule(semesterId, courseIds, sectionIds).subscribe({ apiRes ->
                    var data: String? = null
                    // The raw body is handed on; it is null when the request failed.
                    data = apiRes.data
                    // Because nothing is parsed, data is whatever text the remote source put in
                    // the reply. A caller that needs fields from it must parse the text itself.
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
     * Loads a semester's plans together with their draft plans as one PlanWithDraftPlan object,
     * not as the list that listPlans returns.
     */
    override fun listPlansWithDraftPlans(semesterId: Long): LiveData<DataWrapper<PlanWithDraftPlan>> {
        return object : LiveData<DataWrapper<PlanWithDraftPlan>>() {
            init {
                remoteSource.listPlansWithDraftPlans(semesterId).subscribe({ apiRes ->
                    var data: PlanWithDraftPlan? = null
                    try {
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, PlanWithDraftPlan::class.java)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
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
     * Renames the plan with the given id to title. The title is passed unchanged, so an empty or
     * blank title reaches the remote source as it is.
     */
    override fun renamePlan(id: Long, title: String): LiveData<DataWrapper<String>> {
        return object : LiveData<DataWrapper<String>>() {
            init {
                remoteSource.renamePlan(id, title).subscribe({ apiRes ->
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
     * Takes only section ids, with no semester or course ids, unlike favoriteSchedule, which sends
     * all three.
     */
    override fun unfavoriteSchedule(sectionIds: List<Long>): LiveData<DataWrapper<String>> {
        return object : LiveData<DataWrapper<String>>() {
            init {
                remoteSource.unfavoriteSchedule(sectionIds).subscribe({ apiRes ->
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
     * Lists the semester's plans, parsed the same way as listPlannedSections but with Plan as the
     * element type.
     */
    override fun listPlans(semesterId: Long): LiveData<DataWrapper<List<Plan>>> {
        return object : LiveData<DataWrapper<List<Plan>>>() {
            init {
                remoteSource.listPlans(semesterId).subscribe({ apiRes ->
                    var data: List<Plan>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data?.let { json ->
                        data = try {
                            // The ArrayList copy gives observers a resizable list that is separate
                            // from the array Gson produced.
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<Plan>::class.java)
                                .asList())
                        } catch (ex: Exception) {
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
     * Saves a draft plan for the semester from course ids, which are copied with toMutableList
     * before sending. This method writes nothing to localSource, so listLocalPlannedSections does
     * not pick the draft up through this call.
     */
    override fun saveDraftPlan(semesterId: Long, courseIds: List<Long>): LiveData<DataWrapper<String>> {
        return object : LiveData<DataWrapper<String>>() {
            init {
                remoteSource.saveDraftPlan(semesterId, courseIds.toMutableList()).subscribe({ apiRes ->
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
     * Works like getPlanComponent but is keyed by a draft plan id instead of a semester id, and
     * yields the same PlanComponent type.
     */
    override fun getDraftPlanComponent(planId: Long): LiveData<DataWrapper<PlanComponent>> {
        return object : LiveData<DataWrapper<PlanComponent>>() {
            init {
                remoteSource.getDraftPlanComponent(planId).subscribe({ apiRes ->
                    var data: PlanComponent? = null
                    try {
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, PlanComponent::class.java)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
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
     * Sends a new course list for an existing draft plan by id. The list is copied first, and the
     * raw reply text is returned.
     */
    override fun updateDraftPlan(planId: Long, courseIds: List<Long>): LiveData<DataWrapper<String>> {
        return object : LiveData<DataWrapper<String>>() {
            init {
                remoteSource.updateDraftPlan(planId, courseIds.toMutableList()).subscribe({ apiRes ->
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
     * Fetches one planned course by semester and course id and parses it into a PlannedCourse.
     */
    override fun getPlannedCourse(semesterId: Long, courseId: Long): LiveData<DataWrapper<PlannedCourse>> {
        return object : LiveData<DataWrapper<PlannedCourse>>() {
            init {
                remoteSource.getPlannedCourse(semesterId, courseId).subscribe({ apiRes ->
                    var data: PlannedCourse? = null
                    try {
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, PlannedCourse::class.java)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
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
     * The server answers true or false: whether a schedule plan already holds these courses.
     */
    override fun checkExistSchedulePlan(semesterId: Long, courseIds: List<Long>): LiveData<DataWrapper<Boolean>> {
        return object : LiveData<DataWrapper<Boolean>>() {
            init {
                remoteSource.checkExistSchedulePlan(semesterId, courseIds.toMutableList()).subscribe({ apiRes ->
                    var data: Boolean? = null
                    try {
                        // Boolean::class.java is the JVM's primitive boolean class, which Gson
                        // reads directly: a body of true gives true and false gives false. A body
                        // that cannot be parsed throws and leaves data null, so null data means no
                        // answer, not false.
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Boolean::class.java)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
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
     * Deletes a draft plan by id. Like the other write calls here, this method removes nothing
     * from localSource.
     */
    override fun deleteDraftPlan(planId: Long): LiveData<DataWrapper<String>> {
        return object : LiveData<DataWrapper<String>>() {
            init {
                remoteSource.deleteDraftPlan(planId).subscribe({ apiRes ->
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
     * Builds a PlanComponent keyed by semester and a list of section ids instead of a plan id. The
     * ids are copied with toMutableList before sending.
     */
    override fun getModifyPlanComponent(semesterId: Long, sectionIds: List<Long>): LiveData<DataWrapper<PlanComponent>> {
        return object : LiveData<DataWrapper<PlanComponent>>() {
            init {
                remoteSource.getModifyPlanComponent(semesterId, sectionIds.toMutableList()).subscribe({ apiRes ->
                    var data: PlanComponent? = null
                    try {
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, PlanComponent::class.java)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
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
     * Read from the cache only: the sections already planned for these courses on this device.
     */
    override fun listLocalPlannedSections(semesterId: Long, courseIds: List<Long>): LiveData<DataWrapper<List<Section>>> {
        return object : LiveData<DataWrapper<List<Section>>>() {
            init {
                // The value is set synchronously in the initializer, so the first observer
                // receives it at once and no request is made. Since setValue is protected, nothing
                // outside this object can change it afterwards. error, statusCode and syncedAt are
                // not given, so they take DataWrapper's default values.
                value = DataWrapper(
                    data = localSource.listLocalPlannedSections(semesterId, courseIds),
                    hasCachedData = true,
                    isNetworkPreferred = false,
                    dataSource = DATASOURCE.CACHE
                )
            }
        }
    }
}
