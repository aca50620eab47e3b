/*
 * Exposes the class collaboration remote calls (posts, comments, members, online classes, class
 * groups) as RxJava Singles. Each method wraps a per-request source object in Single.create, so no
 * network work happens until subscription, and each subscription runs the source again. The source
 * runs on the IO scheduler and its result is delivered on the Android main thread. The upload
 * methods first read the stored access token and register it as the file-upload header, then build
 * their Single. The older calls take Long ids and yield ApiResponse, while the V3 calls take
 * String ids and yield ApiResponseX.
 */
package whiz.u.library.data.remote.impl

import android.content.Context
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.httpPost
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.Attachment
import whiz.u.library.data.remote.ClassCollaborationApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.retrieveAuthenticationInformation

/**
 * Holds only the Context, which the upload methods use to read the stored authentication
 * information; the other calls need no state from this class.
 */
class ClassCollaborationApiImpl (private val context: Context) : ClassCollaborationApi {

    override fun getCollaborationSemester(): Single<ApiResponse> {
        // The source is passed as a single object rather than constructed per call, so every
        // subscription from every caller shares that one instance.
        return Single.create(GetCollaborationSemesterSubscriber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getMember(classId: Long): Single<ApiResponse> {
        return Single.create(GetMemberSubscriber(classId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun listPosts(id: Long): Single<ApiResponse> {
        return Single.create(ListPostsSubscriber(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unlike the other methods this is not wrapped in a Single: the request is built and handed to
     * fetch with ReadPostCallback when this method is called, and the caller gets nothing to
     * subscribe to for its result or error.
     */
    override fun readPost(id: Long) {
        "/v1/posts/$id/read".httpPost().fetch(ReadPostCallback)
    }

    override fun createPost(classId: Long,
                            message: String,
                            attachments: List<File>,
                            creatingPostProgressUpdated: (Long, Long, Request) -> Unit)
            : Single<ApiResponse> {

        // The token is read when this method is called, not when the Single is subscribed. With no
        // stored authentication information it falls back to an empty string, and it is both
        // registered as the upload header and passed to the source.
        val accessToken = retrieveAuthenticationInformation(context)?.accessToken ?: ""
        // This registration happens eagerly, even if the returned Single is never subscribed.
        USparkLibrary.registerHeaderForUploadingFile(accessToken)
        return Single.create(CreatePostSingle(classId,
                message,
                attachments,
                creatingPostProgressUpdated,
                accessToken))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun editPost(sectionId: Long,
                          postId: Long,
                          message: String,
                          attachments: List<File>,
                          existingAttachments: List<Attachment>,
                          editingPostProgressUpdated: (Long, Long, Request) -> Unit)
            : Single<ApiResponse> {

        val accessToken = retrieveAuthenticationInformation(context)?.accessToken ?: ""
        USparkLibrary.registerHeaderForUploadingFile(accessToken)
        // The constructor takes message before postId and existingAttachments before attachments,
        // which differs from this method's parameter order; keep positions matched when changing
        // either side.
        return Single.create(EditPostSingle(sectionId,
                message,
                postId,
                existingAttachments,
                attachments,
                editingPostProgressUpdated,
                accessToken))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun deletePost(postId: Long): Single<ApiResponse> {
        return Single.create(ClassCollaborationApiDeletePostSubscriber(postId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same token handling as createPost, but it takes a String class group id and yields
     * ApiResponseX.
     */
    override fun createPostV3(classGroupId: String, message: String, attachments: List<File>, creatingPostProgressUpdated: (Long, Long, Request) -> Unit): Single<ApiResponseX> {
        val accessToken = retrieveAuthenticationInformation(context)?.accessToken ?: ""
        USparkLibrary.registerHeaderForUploadingFile(accessToken)
        return Single.create(ClassCollaborationApiCreatePostV3Subscriber(classGroupId,
                message,
                attachments,
                creatingPostProgressUpdated,
                accessToken))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    }

    override fun editPostV3(classGroupId: String, postId: String, message: String, attachments: List<File>, existingAttachments: List<Attachment>, editingPostProgressUpdated: (Long, Long, Request) -> Unit): Single<ApiResponseX> {
        val accessToken = retrieveAuthenticationInformation(context)?.accessToken ?: ""
        USparkLibrary.registerHeaderForUploadingFile(accessToken)
        // Here message and postId are both Strings and are passed message first, so swapping them
        // would still compile; the order must match the source constructor.
        return Single.create(ClassCollaborationApiEditPostV3Subscriber(classGroupId,
                message,
                postId,
                existingAttachments,
                attachments,
                editingPostProgressUpdated,
                accessToken))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Takes no attachments and, unlike create and edit, neither reads the token nor registers the
     * upload header.
     */
    override fun deletePostV3(postId: String): Single<ApiResponseX> {
        return Single.create(ClassCollaborationApiDeletePostV3Subscriber(postId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun listComments(postId: Long): Single<ApiResponse> {
        return Single.create(CommentsSource(postId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun listCommentsV3(postId: String): Single<ApiResponseX> {
        return Single.create(CommentsV3Source(postId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getOnlineClass(classId: Long): Single<ApiResponse> {
        return Single.create(GetOnlineClassSubscriber(classId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun listOnlineClasses(whenType: String): Single<ApiResponse> {
        return Single.create(OnlineClassesSource(whenType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A null postId is passed through to the source unchanged; this method does not check it.
     */
    override fun listPostLikedByUsers(postId: Long?): Single<ApiResponse> {
        return Single.create(PostLikedByUsersSource(postId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    override fun listPostSeenByUsers(postId: Long?): Single<ApiResponse> {
        return Single.create(ListPostSeenByUsersSubscriber(postId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun listPostLikedByUsersV3(postId: String): Single<ApiResponseX> {
        return Single.create(PostLikedByUsersV3Source(postId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    override fun listPostSeenByUsersV3(postId: String): Single<ApiResponseX> {
        return Single.create(ListPostSeenByUsersV3Subscriber(postId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Overloads listOnlineClasses(String), and the argument type alone picks between
     * OnlineClassesSource and OnlineClassesByIdSource.
     */
    override fun listOnlineClasses(classId: Long): Single<ApiResponse> {
        return Single.create(OnlineClassesByIdSource(classId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getMSTeamsUrl(sectionId: Long): Single<ApiResponse> {
        return Single.create(GetMSTeamsUrlSubscriber(sectionId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun saveOnlineClass(
        onlineClassPlatformId: String,
        sectionId: Long,
        displayName: String,
        url: String,
        isGeneratedUrl: Boolean,
        isShown: Boolean
    ): Single<ApiResponse> {
        // sectionId moves to the first constructor argument, ahead of onlineClassPlatformId, and
        // the remaining values keep the parameter order. The two flags are both Booleans, so
        // swapping them would compile unnoticed.
        return Single.create(SaveOnlineClassSubscriber(sectionId, onlineClassPlatformId, displayName, url, isGeneratedUrl, isShown))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun enableTeamOnlineClass(classId: Long, isMsTeamEnabled: Boolean): Single<ApiResponseX> {
        return Single.create(EnableTeamOnlineClassSubscriber(classId, isMsTeamEnabled))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun listClassGroupsV3(): Single<ApiResponseX> {
        // Like the semester call, this passes one shared object instead of a new source per call.
        return Single.create(ListClassGroupsV3Source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun listClassSharedSections(classGroupId: String): Single<ApiResponseX> {
        return Single.create(ClassSharedSectionsSource(classGroupId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun listOnlineClassesV3(classGroupId: String): Single<ApiResponseX> {
        return Single.create(OnlineClassesV3Source(classGroupId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getMSTeamsUrlV3(classGroupId: String): Single<ApiResponseX> {
        return Single.create(GetMSTeamsUrlV3Subscriber(classGroupId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun saveOnlineClassV3(classGroupId: String, onlineClassPlatformId: String, displayName: String, url: String, isGeneratedUrl: Boolean, isShown: Boolean): Single<ApiResponseX> {
        // Unlike the older saveOnlineClass, the arguments pass in the same order as the
        // parameters.
        return Single.create(SaveOnlineClassV3Subscriber(classGroupId, onlineClassPlatformId, displayName, url, isGeneratedUrl, isShown))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Lists posts for a class group and pairs with createPostV3, editPostV3 and deletePostV3,
     * which also use String ids.
     */
    override fun listPostsV3(classGroupId: String): Single<ApiResponseX> {
        return Single.create(ListPostsV3Subscriber(classGroupId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
