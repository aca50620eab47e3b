/*
 * Declares everything for class groups: semesters, members, posts and comments, likes and seen-by
 * lists, and online-class links. Most features exist twice. One version is keyed by Long ids and
 * returns DataWrapper. A V3 version is keyed by String ids and returns DataWrapperX. Only some of
 * the reads take isNetworkPreferred.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import com.github.kittinunf.fuel.core.Request
import java.io.File
import whiz.u.library.data.entity.ApiResult
import whiz.u.library.data.entity.Attachment
import whiz.u.library.data.entity.ClassCollaborationSemester
import whiz.u.library.data.entity.ClassGroup
import whiz.u.library.data.entity.ClassMember
import whiz.u.library.data.entity.ClassSharedSection
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.OnlineClass
import whiz.u.library.data.entity.PlatformOnlineClass
import whiz.u.library.data.entity.Post

interface ClassCollaborationRepository {
    fun getClassCollaborationSemester(isNetworkPreferred: Boolean): LiveData<DataWrapper<ClassCollaborationSemester>>
    fun listClassGroupsV3(isNetworkPreferred: Boolean): LiveData<DataWrapperX<ClassCollaborationSemester>>
    fun getClass(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<ClassGroup>>
    fun getClassMember(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<ClassMember>>
    fun listPosts(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<List<Post>>>
    fun listPostsV3(classGroupId: String): LiveData<DataWrapperX<List<Post>>>
    fun getMSTeamsUrlV3(classGroupId: String): LiveData<DataWrapperX<OnlineClass>>

    /**
     * Uploads the message with its File attachments; the callback receives two Long values and the
     * Fuel Request while the upload is in progress.
     */
    fun createPost(classId: Long, message: String, attachments: List<File>, creatingPostProgressUpdated: (Long, Long, Request) -> Unit): LiveData<DataWrapper<ApiResult>>
    fun createPostV3(classGroupId: String, message: String, attachments: List<File>, creatingPostProgressUpdated: (Long, Long, Request) -> Unit): LiveData<DataWrapperX<ApiResult>>
    /**
     * Keeps the new files separate from the Attachment objects already on the post, so both lists
     * have to be passed.
     */
    fun editPost(sectionId: Long, postId: Long, message: String, attachments: List<File>, existingAttachments: List<Attachment>, editingPostProgressUpdated: (Long, Long, Request) -> Unit): LiveData<DataWrapper<ApiResult>>
    fun editPostV3(classGroupId: String, postId: String, message: String, attachments: List<File>, existingAttachments: List<Attachment>, editingPostProgressUpdated: (Long, Long, Request) -> Unit): LiveData<DataWrapperX<ApiResult>>
    fun deletePost(postId: Long): LiveData<DataWrapper<ApiResult>>
    fun deletePostV3(postId: String): LiveData<DataWrapperX<ApiResult>>
    /**
     * Returns Unit, so callers get no result to observe.
     */
    fun readPost(id: Long)
    fun listComments(postId: Long): LiveData<DataWrapper<List<Post>>>
    fun listCommentsV3(postId: String): LiveData<DataWrapperX<List<Post>>>
    /**
     * Overloaded with the next method: a Long classId returns PlatformOnlineClass items, while a
     * String whenType returns OnlineClass items.
     */
    fun listOnlineClasses(classId: Long): LiveData<DataWrapper<List<PlatformOnlineClass>>>
    fun listOnlineClasses(whenType: String): LiveData<DataWrapper<List<OnlineClass>>>
    fun getOnlineClass(classId: Long): LiveData<DataWrapper<OnlineClass>>
    fun listOnlineClassesV3(classGroupId: String): LiveData<DataWrapperX<List<PlatformOnlineClass>>>
    fun listClassSharedSections(classGroupId: String): LiveData<DataWrapperX<List<ClassSharedSection>>>

    /**
     * The non-V3 form is keyed by a section id, while getMSTeamsUrlV3 uses classGroupId.
     */
    fun getMSTeamsUrl(sectionId: Long): LiveData<DataWrapper<OnlineClass>>

    /**
     * isGeneratedUrl and isShown are passed as given along with the platform id, display name and
     * url.
     */
    fun saveOnlineClass(onlineClassPlatformId: String, sectionId: Long, displayName: String, url: String, isGeneratedUrl: Boolean, isShown: Boolean): LiveData<DataWrapper<String>>
    fun saveOnlineClassV3(classGroupId: String, onlineClassPlatformId: String, displayName: String, url: String, isGeneratedUrl: Boolean, isShown: Boolean): LiveData<DataWrapperX<String>>

    /**
     * Liked-by and seen-by lists come back as plain Strings rather than member entities.
     */
    fun listPostLikedByUsers(postId: Long): LiveData<DataWrapper<List<String>>>
    fun listPostLikedByUsersV3(postId: String): LiveData<DataWrapperX<List<String>>>
    fun listPostSeenByUsers(postId: Long): LiveData<DataWrapper<List<String>>>
    fun listPostSeenByUsersV3(postId: String): LiveData<DataWrapperX<List<String>>>
    /**
     * Takes a Long id like the older methods but returns DataWrapperX like the V3 ones.
     */
    fun enableTeamOnlineClass(classId: Long, isMsTeamEnabled: Boolean): LiveData<DataWrapperX<String>>
}
