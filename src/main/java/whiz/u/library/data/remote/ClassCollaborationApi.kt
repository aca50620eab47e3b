/*
 * Declares class collaboration calls for posts, comments, likes, seen-by lists, members and
 * online-class links. Many operations come in pairs: the V3 form uses String ids and returns
 * ApiResponseX, and the other form uses Long ids and returns ApiResponse. Creating and editing a
 * post takes Files plus a progress callback.
 */
package whiz.u.library.data.remote

import com.github.kittinunf.fuel.core.Request
import io.reactivex.Single
import java.io.File
import kotlin.Unit
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.Attachment

interface ClassCollaborationApi {

    fun listClassGroupsV3(): Single<ApiResponseX>

    fun getCollaborationSemester() : Single<ApiResponse>

    fun listClassSharedSections(classGroupId: String): Single<ApiResponseX>

    fun listPosts(id: Long): Single<ApiResponse>

    fun listPostsV3(classGroupId: String): Single<ApiResponseX>

    fun listComments(postId: Long): Single<ApiResponse>

    fun listCommentsV3(postId: String): Single<ApiResponseX>

    fun listOnlineClasses(classId: Long): Single<ApiResponse>

    fun listOnlineClassesV3(classGroupId: String): Single<ApiResponseX>

    /**
     * Returns Unit rather than a Single, so callers get no response object to subscribe to.
     */
    fun readPost(id: Long)

    /**
     * The callback receives bytes read, total bytes and the Fuel Request, so progress is readBytes
     * / totalBytes; for example, 512 of 2048 bytes is 25%.
     */
    fun createPost(
        classId: Long,
        message: String,
        attachments: List<File>,
        creatingPostProgressUpdated: (readBytes: Long, totalBytes: Long, request: Request) -> Unit
    ): Single<ApiResponse>

    fun createPostV3(
        classGroupId: String,
        message: String,
        attachments: List<File>,
        creatingPostProgressUpdated: (readBytes: Long, totalBytes: Long, request: Request) -> Unit
    ): Single<ApiResponseX>

    /**
     * Carries new Files and existing Attachment entries side by side; the V3 form replaces the
     * Long section id with a String class group id.
     */
    fun editPost(
        sectionId: Long,
        postId: Long,
        message: String,
        attachments: List<File>,
        existingAttachments: List<Attachment>,
        editingPostProgressUpdated: (readBytes: Long, totalBytes: Long, request: Request) -> Unit
    ): Single<ApiResponse>

    fun editPostV3(
        classGroupId: String,
        postId: String,
        message: String,
        attachments: List<File>,
        existingAttachments: List<Attachment>,
        editingPostProgressUpdated: (readBytes: Long, totalBytes: Long, request: Request) -> Unit
    ): Single<ApiResponseX>

    fun deletePost(postId: Long): Single<ApiResponse>

    fun deletePostV3(postId: String) : Single<ApiResponseX>

    fun getMember(classId: Long): Single<ApiResponse>

    /**
     * postId is a nullable Long here and in listPostSeenByUsers, while both V3 forms require a
     * non-null String.
     */
    fun listPostLikedByUsers(postId: Long?): Single<ApiResponse>

    fun listPostLikedByUsersV3(postId: String): Single<ApiResponseX>

    fun getMSTeamsUrl(sectionId: Long): Single<ApiResponse>

    fun getMSTeamsUrlV3(classGroupId: String): Single<ApiResponseX>

    fun listPostSeenByUsers(postId: Long?): Single<ApiResponse>

    fun listPostSeenByUsersV3(postId: String): Single<ApiResponseX>

    fun getOnlineClass(classId: Long): Single<ApiResponse>

    /**
     * Takes a Long class id yet returns ApiResponseX, unlike the other Long-keyed Single calls
     * here.
     */
    fun enableTeamOnlineClass(classId: Long, isMsTeamEnabled: Boolean): Single<ApiResponseX>

    /**
     * Overloads listOnlineClasses by parameter type: a String whenType selects this form, and a
     * Long class id selects the one above.
     */
    fun listOnlineClasses(whenType: String): Single<ApiResponse>

    /**
     * The V3 form moves the identifier to the first position as a String class group id, so the
     * two forms do not line up by position.
     */
    fun saveOnlineClass(
        onlineClassPlatformId: String,
        sectionId: Long,
        displayName: String,
        url: String,
        isGeneratedUrl: Boolean,
        isShown: Boolean
    ): Single<ApiResponse>

    fun saveOnlineClassV3(
        classGroupId: String,
        onlineClassPlatformId: String,
        displayName: String,
        url: String,
        isGeneratedUrl: Boolean,
        isShown: Boolean
    ): Single<ApiResponseX>
}
