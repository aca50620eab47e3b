/*
 * Serves class groups, members, posts, comments, likes, views and online-class links as LiveData,
 * each wrapping one request to remoteSource that is sent when the LiveData is built. Replies are
 * parsed with a newly built Gson and published marked as network data. Long-id calls use
 * DataWrapper with the reply's error and statusCode; V3 calls use DataWrapperX with the whole
 * reply and its code, and parse only on a 2xx statusCode. listClassGroupsV3, getClassMember and
 * getClass first publish what localSource holds, then may ask the network and write back only
 * parsed results.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.github.kittinunf.fuel.core.Request
import com.google.gson.GsonBuilder
import java.io.File
import java.util.Date
import whiz.u.library.data.entity.ApiResult
import whiz.u.library.data.entity.Attachment
import whiz.u.library.data.entity.ClassCollaborationSemester
import whiz.u.library.data.entity.ClassGroup
import whiz.u.library.data.entity.ClassMember
import whiz.u.library.data.entity.ClassSharedSection
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.OnlineClass
import whiz.u.library.data.entity.PlatformOnlineClass
import whiz.u.library.data.entity.Post
import whiz.u.library.data.local.impl.ClassCollaborationCacheImpl
import whiz.u.library.data.remote.impl.ClassCollaborationApiImpl
import whiz.u.library.data.repository.ClassCollaborationRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * Class groups, posts, comments and online-class links. The semester (with its class groups) and the
 * members of a class are cached for a few minutes; posts and comments always come from the network.
 */
class ClassCollaborationRepositoryImpl(
    private val localSource: ClassCollaborationCacheImpl,
    private val remoteSource: ClassCollaborationApiImpl
) : ClassCollaborationRepository {

    /**
     * The semester is always fetched; the copy saved here is what getClass reads from.
     */
    override fun getClassCollaborationSemester(isNetworkPreferred: Boolean): LiveData<DataWrapper<ClassCollaborationSemester>> {
        // localSource is written here but never read, so the single published value always comes
        // from the network and hasCachedData is false whatever the cache holds.
        return object : LiveData<DataWrapper<ClassCollaborationSemester>>() {
            init {
                // getClass calls the same endpoint and saves through the same
                // saveClassCollaborationSemester. Any change to the semester's shape or parsing
                // must suit both methods.
                remoteSource.getCollaborationSemester().subscribe({ apiRes ->
                    var data: ClassCollaborationSemester? = null
                    try {
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, ClassCollaborationSemester::class.java)
                        }
                    } catch (ex: Exception) {
                        // Parse errors are logged and swallowed. The reply's status and error
                        // still reach the observer along with null data.
                        ex.printStackTrace()
                    }
                    // Only a parsed result overwrites the cache, so a failed refresh keeps the old entry.
                    data?.let {
                        localSource.saveClassCollaborationSemester(it)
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
     * Cache-first read of the V3 class groups, kept apart from the older semester. It reads
     * getClassCollaborationSemesterV3 and writes saveClassCollaborationSemesterV3, so it never
     * sees what getClassCollaborationSemester stored. Example: with a cached value and
     * isNetworkPreferred false, there is one cache emission and no request. With a cached value
     * and true, the cache emission comes first, then a network one. With nothing cached, only the
     * network emission is published.
     */
    override fun listClassGroupsV3(isNetworkPreferred: Boolean): LiveData<DataWrapperX<ClassCollaborationSemester>> {
        return object : LiveData<DataWrapperX<ClassCollaborationSemester>>() {
            init {
                // The lookup runs synchronously inside the constructor, on whatever thread calls
                // listClassGroupsV3.
                val cached = localSource.getClassCollaborationSemesterV3()
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    // syncedAt is null for cached values, which together with dataSource CACHE
                    // lets observers tell them apart from network values.
                    value = DataWrapperX(
                        data = cached,
                        hasCachedData = true,
                        syncedAt = null,
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    )
                }
                // The network is asked when the caller prefers it or when nothing was cached.
                if (isNetworkPreferred || cached == null) {
                    remoteSource.listClassGroupsV3().subscribe({ apiRes ->
                        var data: ClassCollaborationSemester? = null
                        try {
                            // A non-2xx statusCode skips parsing, so data is null and the
                            // write-back below does not touch the cache.
                            data = apiRes.data.takeIf { apiRes.statusCode in 200..299 }?.let { json ->
                                GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(json, ClassCollaborationSemester::class.java)
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        // Only a parsed result overwrites the cache, so a failed refresh keeps the old entry.
                        data?.let {
                            localSource.saveClassCollaborationSemesterV3(it)
                        }
                        // This second value replaces the cached one even when data is null;
                        // hasCachedData true then tells observers that a usable value was
                        // published earlier. Example: a cache hit with network preferred and a 503
                        // reply makes observers see the cached semester, then null data with
                        // hasCachedData true and the reply as error.
                        value = DataWrapperX(
                            data = data,
                            error = apiRes,
                            statusCode = apiRes.code,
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
     * Cache-first read of one member by id. The emission rules match listClassGroupsV3, but this
     * method uses DataWrapper and has no 2xx gate, so any non-null body is parsed whatever the
     * status.
     */
    override fun getClassMember(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<ClassMember>> {
        return object : LiveData<DataWrapper<ClassMember>>() {
            init {
                // The cache is keyed by the id argument. The network result below is saved under
                // that same id, not under an id read from the parsed member.
                val cached = localSource.getClassMember(id)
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
                    remoteSource.getMember(id).subscribe({ apiRes ->
                        var data: ClassMember? = null
                        try {
                            data = apiRes.data?.let { json ->
                                GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(json, ClassMember::class.java)
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        // Only a parsed result overwrites the cache, so a failed refresh keeps the old entry.
                        data?.let {
                            localSource.saveClassMember(id, it)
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
     * Posts of a class, always fetched from the network; isNetworkPreferred only travels into the
     * wrapper. Example: an array of three posts gives a three-element list in reply order, while
     * an object body gives an empty list.
     */
    override fun listPosts(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<List<Post>>> {
        return object : LiveData<DataWrapper<List<Post>>>() {
            init {
                remoteSource.listPosts(id).subscribe({ apiRes ->
                    var data: List<Post>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data?.let { json ->
                        data = try {
                            // Copying the Gson array into an ArrayList gives a list that does not
                            // share the parsed array. A literal null body makes asList throw, and
                            // the catch turns it into an empty list.
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<Post>::class.java)
                                .asList())
                        } catch (ex: Exception) {
                            // The exception is dropped without logging, so observers see the same
                            // empty list for an unreadable body as for a reply with no posts.
                            arrayListOf()
                        }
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
     * V3 posts by class group. A non-2xx reply leaves data null, the same as a missing body. An
     * empty list means a 2xx reply that either had no posts or could not be read.
     */
    override fun listPostsV3(classGroupId: String): LiveData<DataWrapperX<List<Post>>> {
        return object : LiveData<DataWrapperX<List<Post>>>() {
            init {
                remoteSource.listPostsV3(classGroupId).subscribe({ apiRes ->
                    var data: List<Post>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data.takeIf { apiRes.statusCode in 200..299 }?.let { json ->
                        data = try {
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<Post>::class.java)
                                .asList())
                        } catch (ex: Exception) {
                            arrayListOf()
                        }
                    }
                    // The reply goes out as error in every case, so a caller that wants the
                    // server's status must read it from there or from statusCode.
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
     * Fetches the online-class link for a class group. A 2xx reply with an unreadable body
     * publishes null data, the same as a failed request, so callers must inspect the reply carried
     * in error to tell the two apart.
     */
    override fun getMSTeamsUrlV3(classGroupId: String): LiveData<DataWrapperX<OnlineClass>> {
        return object : LiveData<DataWrapperX<OnlineClass>>() {
            init {
                remoteSource.getMSTeamsUrlV3(classGroupId).subscribe({ apiRes ->
                    var data: OnlineClass? = null
                    try {
                        data = apiRes.data.takeIf { apiRes.statusCode in 200..299 }?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, OnlineClass::class.java)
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
     * Upload progress goes straight to creatingPostProgressUpdated; the LiveData only gets the
     * outcome.
     */
    override fun createPost(classId: Long, message: String, attachments: List<File>, creatingPostProgressUpdated: (Long, Long, Request) -> Unit): LiveData<DataWrapper<ApiResult>> {
        return object : LiveData<DataWrapper<ApiResult>>() {
            init {
                // The attachments and the progress callback are passed to remoteSource unchanged.
                // This class never wraps the callback or reposts it to another thread, so it runs
                // wherever remoteSource invokes it.
                remoteSource.createPost(classId, message, attachments, creatingPostProgressUpdated).subscribe({ apiRes ->
                    var data: ApiResult? = null
                    // The call has no payload worth keeping; a 2xx status is the success.
                    if (apiRes.error == null && apiRes.statusCode in 200..299) {
                        // Example: statusCode 200 with a null error gives ApiResult(true). A 200
                        // that carries an error, or a 400, leaves data null and forwards the error
                        // and status.
                        data = ApiResult(true)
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
     * V3 post creation. Success rests on statusCode alone, without the error == null check used by
     * createPost, and the reply's message is kept in the ApiResult.
     */
    override fun createPostV3(classGroupId: String, message: String, attachments: List<File>, creatingPostProgressUpdated: (Long, Long, Request) -> Unit): LiveData<DataWrapperX<ApiResult>> {
        return object : LiveData<DataWrapperX<ApiResult>>() {
            init {
                remoteSource.createPostV3(classGroupId, message, attachments, creatingPostProgressUpdated).subscribe({ apiRes ->
                    var data: ApiResult? = null
                    // The call has no payload worth keeping; a 2xx status is the success.
                    if (apiRes.statusCode in 200..299) {
                        // Only a 2xx reply builds a result. Any other code leaves data null, and
                        // the reply itself still goes out as error.
                        data = ApiResult(true, apiRes.message)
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
     * Edits a post in a section. New files go as attachments and kept ones as existingAttachments,
     * both handed to remoteSource unchanged. Success needs a null error and a 2xx statusCode, as
     * in createPost.
     */
    override fun editPost(sectionId: Long, postId: Long, message: String, attachments: List<File>, existingAttachments: List<Attachment>, editingPostProgressUpdated: (Long, Long, Request) -> Unit): LiveData<DataWrapper<ApiResult>> {
        return object : LiveData<DataWrapper<ApiResult>>() {
            init {
                remoteSource.editPost(sectionId, postId, message, attachments, existingAttachments, editingPostProgressUpdated).subscribe({ apiRes ->
                    var data: ApiResult? = null
                    // The call has no payload worth keeping; a 2xx status is the success.
                    if (apiRes.error == null && apiRes.statusCode in 200..299) {
                        data = ApiResult(true)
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
     * V3 edit by string ids. It uses the same 2xx-only rule as createPostV3 and keeps the reply's
     * message.
     */
    override fun editPostV3(classGroupId: String, postId: String, message: String, attachments: List<File>, existingAttachments: List<Attachment>, editingPostProgressUpdated: (Long, Long, Request) -> Unit): LiveData<DataWrapperX<ApiResult>> {
        return object : LiveData<DataWrapperX<ApiResult>>() {
            init {
                remoteSource.editPostV3(classGroupId, postId, message, attachments, existingAttachments, editingPostProgressUpdated).subscribe({ apiRes ->
                    var data: ApiResult? = null
                    // The call has no payload worth keeping; a 2xx status is the success.
                    if (apiRes.statusCode in 200..299) {
                        data = ApiResult(true, apiRes.message)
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
     * Deletes a post. data is either a success ApiResult or null, never a partly filled result.
     */
    override fun deletePost(postId: Long): LiveData<DataWrapper<ApiResult>> {
        return object : LiveData<DataWrapper<ApiResult>>() {
            init {
                remoteSource.deletePost(postId).subscribe({ apiRes ->
                    var data: ApiResult? = null
                    // The call has no payload worth keeping; a 2xx status is the success.
                    if (apiRes.error == null && apiRes.statusCode in 200..299) {
                        data = ApiResult(true)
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
     * V3 delete. A 2xx reply gives an ApiResult carrying the reply's message; anything else gives
     * null data with the reply as error.
     */
    override fun deletePostV3(postId: String): LiveData<DataWrapperX<ApiResult>> {
        return object : LiveData<DataWrapperX<ApiResult>>() {
            init {
                remoteSource.deletePostV3(postId).subscribe({ apiRes ->
                    var data: ApiResult? = null
                    // The call has no payload worth keeping; a 2xx status is the success.
                    if (apiRes.statusCode in 200..299) {
                        data = ApiResult(true, apiRes.message)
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
     * Comments are parsed as Post entities from the endpoint's array, with the same
     * null-versus-empty split as listPosts. There is no parameter for isNetworkPreferred, so it is
     * fixed at true.
     */
    override fun listComments(postId: Long): LiveData<DataWrapper<List<Post>>> {
        return object : LiveData<DataWrapper<List<Post>>>() {
            init {
                remoteSource.listComments(postId).subscribe({ apiRes ->
                    var data: List<Post>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data?.let { json ->
                        data = try {
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<Post>::class.java)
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
     * V3 comments. A non-2xx reply yields null data without reading the body; a 2xx reply with an
     * unreadable body yields an empty list.
     */
    override fun listCommentsV3(postId: String): LiveData<DataWrapperX<List<Post>>> {
        return object : LiveData<DataWrapperX<List<Post>>>() {
            init {
                remoteSource.listCommentsV3(postId).subscribe({ apiRes ->
                    var data: List<Post>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data.takeIf { apiRes.statusCode in 200..299 }?.let { json ->
                        data = try {
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<Post>::class.java)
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
     * Online-class entries per platform for a class id. This overload and the one taking whenType
     * share a name but return different entity types: PlatformOnlineClass here and OnlineClass
     * there.
     */
    override fun listOnlineClasses(classId: Long): LiveData<DataWrapper<List<PlatformOnlineClass>>> {
        return object : LiveData<DataWrapper<List<PlatformOnlineClass>>>() {
            init {
                remoteSource.listOnlineClasses(classId).subscribe({ apiRes ->
                    var data: List<PlatformOnlineClass>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data?.let { json ->
                        data = try {
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<PlatformOnlineClass>::class.java)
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
     * Online classes filtered by the whenType string, which is passed to remoteSource without any
     * check. The list parsing follows the same rules as the other list reads.
     */
    override fun listOnlineClasses(whenType: String): LiveData<DataWrapper<List<OnlineClass>>> {
        return object : LiveData<DataWrapper<List<OnlineClass>>>() {
            init {
                remoteSource.listOnlineClasses(whenType).subscribe({ apiRes ->
                    var data: List<OnlineClass>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data?.let { json ->
                        data = try {
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<OnlineClass>::class.java)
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
     * One online class by id. There is no 2xx gate, parse errors are logged, and a failed parse
     * leaves data null.
     */
    override fun getOnlineClass(classId: Long): LiveData<DataWrapper<OnlineClass>> {
        return object : LiveData<DataWrapper<OnlineClass>>() {
            init {
                remoteSource.getOnlineClass(classId).subscribe({ apiRes ->
                    var data: OnlineClass? = null
                    try {
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, OnlineClass::class.java)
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
     * V3 platform list by class group. The 2xx gate is applied before parsing, so an error body is
     * never read as a list.
     */
    override fun listOnlineClassesV3(classGroupId: String): LiveData<DataWrapperX<List<PlatformOnlineClass>>> {
        return object : LiveData<DataWrapperX<List<PlatformOnlineClass>>>() {
            init {
                remoteSource.listOnlineClassesV3(classGroupId).subscribe({ apiRes ->
                    var data: List<PlatformOnlineClass>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data.takeIf { apiRes.statusCode in 200..299 }?.let { json ->
                        data = try {
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<PlatformOnlineClass>::class.java)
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
     * Shared sections of a class group. Example: status 200 with a two-entry array gives two
     * sections, while status 403 gives null data and the reply as error.
     */
    override fun listClassSharedSections(classGroupId: String): LiveData<DataWrapperX<List<ClassSharedSection>>> {
        return object : LiveData<DataWrapperX<List<ClassSharedSection>>>() {
            init {
                remoteSource.listClassSharedSections(classGroupId).subscribe({ apiRes ->
                    var data: List<ClassSharedSection>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data.takeIf { apiRes.statusCode in 200..299 }?.let { json ->
                        data = try {
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<ClassSharedSection>::class.java)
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
     * Form of getMSTeamsUrlV3 keyed by a Long section id. It has no 2xx gate, so any non-null body
     * is parsed whatever the status.
     */
    override fun getMSTeamsUrl(sectionId: Long): LiveData<DataWrapper<OnlineClass>> {
        return object : LiveData<DataWrapper<OnlineClass>>() {
            init {
                remoteSource.getMSTeamsUrl(sectionId).subscribe({ apiRes ->
                    var data: OnlineClass? = null
                    try {
                        data = apiRes.data?.let { json ->
                            GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, OnlineClass::class.java)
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
     * Saves an online-class link for a section. The reply body is forwarded with no status check,
     * next to the reply's error and statusCode.
     */
    override fun saveOnlineClass(onlineClassPlatformId: String, sectionId: Long, displayName: String, url: String, isGeneratedUrl: Boolean, isShown: Boolean): LiveData<DataWrapper<String>> {
        return object : LiveData<DataWrapper<String>>() {
            init {
                remoteSource.saveOnlineClass(onlineClassPlatformId, sectionId, displayName, url, isGeneratedUrl, isShown).subscribe({ apiRes ->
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
     * V3 save keyed by class group. The argument order differs from saveOnlineClass: the platform
     * id moves to second place and the group id comes first. The body is kept only for a 2xx
     * statusCode.
     */
    override fun saveOnlineClassV3(classGroupId: String, onlineClassPlatformId: String, displayName: String, url: String, isGeneratedUrl: Boolean, isShown: Boolean): LiveData<DataWrapperX<String>> {
        return object : LiveData<DataWrapperX<String>>() {
            init {
                remoteSource.saveOnlineClassV3(classGroupId, onlineClassPlatformId, displayName, url, isGeneratedUrl, isShown).subscribe({ apiRes ->
                    var data: String? = null
                    // Any other status leaves data null, while the reply still travels in error.
                    if (apiRes.statusCode in 200..299) {
                        data = apiRes.data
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
     * Users who liked a post, taken as the strings of a JSON array. The entries are handed on as
     * sent, with no further mapping.
     */
    override fun listPostLikedByUsers(postId: Long): LiveData<DataWrapper<List<String>>> {
        return object : LiveData<DataWrapper<List<String>>>() {
            init {
                remoteSource.listPostLikedByUsers(postId).subscribe({ apiRes ->
                    var data: List<String>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data?.let { json ->
                        data = try {
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<String>::class.java)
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
     * V3 liked-by list. A non-2xx reply leaves data null, and a 2xx reply that is not a string
     * array gives an empty list.
     */
    override fun listPostLikedByUsersV3(postId: String): LiveData<DataWrapperX<List<String>>> {
        return object : LiveData<DataWrapperX<List<String>>>() {
            init {
                remoteSource.listPostLikedByUsersV3(postId).subscribe({ apiRes ->
                    var data: List<String>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data.takeIf { apiRes.statusCode in 200..299 }?.let { json ->
                        data = try {
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<String>::class.java)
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
     * Users who have seen a post, parsed as a string array with the same null-versus-empty rules
     * as listPostLikedByUsers.
     */
    override fun listPostSeenByUsers(postId: Long): LiveData<DataWrapper<List<String>>> {
        return object : LiveData<DataWrapper<List<String>>>() {
            init {
                remoteSource.listPostSeenByUsers(postId).subscribe({ apiRes ->
                    var data: List<String>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data?.let { json ->
                        data = try {
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<String>::class.java)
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
     * V3 seen-by list, gated on 2xx before parsing like the other V3 reads.
     */
    override fun listPostSeenByUsersV3(postId: String): LiveData<DataWrapperX<List<String>>> {
        return object : LiveData<DataWrapperX<List<String>>>() {
            init {
                remoteSource.listPostSeenByUsersV3(postId).subscribe({ apiRes ->
                    var data: List<String>? = null
                    // A missing body leaves the list null, while malformed JSON gives an empty list.
                    apiRes.data.takeIf { apiRes.statusCode in 200..299 }?.let { json ->
                        data = try {
                            ArrayList(GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                                .fromJson(json, Array<String>::class.java)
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
     * Turns the online-class option named by isMsTeamEnabled on or off for classId. It takes a
     * Long id like the older calls but publishes DataWrapperX and uses the 2xx rule of the V3
     * calls.
     */
    override fun enableTeamOnlineClass(classId: Long, isMsTeamEnabled: Boolean): LiveData<DataWrapperX<String>> {
        return object : LiveData<DataWrapperX<String>>() {
            init {
                remoteSource.enableTeamOnlineClass(classId, isMsTeamEnabled).subscribe({ apiRes ->
                    var data: String? = null
                    if (apiRes.statusCode in 200..299) {
                        data = apiRes.data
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
     * A class is looked up in the cached semester. The network answer is the whole semester, which is
     * cached as a whole before the class with this id is picked from it.
     */
    override fun getClass(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<ClassGroup>> {
        return object : LiveData<DataWrapper<ClassGroup>>() {
            init {
                // Lookup by id in the cache. On a miss, the whole semester is fetched below even
                // though only one class is wanted.
                val cached = localSource.getClass(id)
                // A cached value is published first, before any network reply.
                if (cached != null) {
                    // Unlike the other cached emissions, this one does not pass syncedAt, so the
                    // wrapper's default applies.
                    value = DataWrapper(
                        data = cached,
                        hasCachedData = true,
                        isNetworkPreferred = isNetworkPreferred,
                        dataSource = DATASOURCE.CACHE
                    )
                }
                // The network is asked when the caller prefers it or when nothing was cached.
                if (isNetworkPreferred || cached == null) {
                    // Calls the same endpoint as getClassCollaborationSemester rather than a
                    // per-class one.
                    remoteSource.getCollaborationSemester().subscribe({ apiRes ->
                        var semester: ClassCollaborationSemester? = null
                        try {
                            semester = apiRes.data?.let { json ->
                                GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                                    .fromJson(json, ClassCollaborationSemester::class.java)
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        // The semester is saved before the class is picked out, so a reply that
                        // parses but lacks this id still refreshes the cached semester.
                        semester?.let {
                            localSource.saveClassCollaborationSemester(it)
                        }
                        // Null when the semester could not be read or holds no class with this id.
                        val data = semester?.classGroups?.singleOrNull { it.id == id }
                        // Example: for a semester holding groups 3 and 7, asking for 7 publishes
                        // group 7. Asking for 9 publishes null data, though the semester was still
                        // cached. Two groups both with id 7 also give null, because singleOrNull
                        // requires exactly one match.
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
     * Marks the post as read on the server; nothing is reported back.
     */
    override fun readPost(id: Long) {
        // Called directly, without a LiveData, so the caller gets no status, error or result back.
        remoteSource.readPost(id)
    }
}
