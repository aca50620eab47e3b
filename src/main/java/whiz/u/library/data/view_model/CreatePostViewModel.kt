/*
 * Sends new or edited class posts with file attachments through the collaboration repository and
 * republishes each outcome as LiveData. Every method passes the repository a progress listener
 * that turns read and total bytes into a percentage and hands it, with the request, to the
 * caller's callback. It then subscribes with observeForever to the LiveData the repository
 * returns. A result with data goes to the shared create or edit response; any other result sends
 * its error to the matching error field, and the V3 methods use the ApiResponseX error fields.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.github.kittinunf.fuel.core.Request
import java.io.File
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.ApiResult
import whiz.u.library.data.entity.Attachment
import whiz.u.library.data.repository.impl.ClassCollaborationRepositoryImpl

class CreatePostViewModel(private val classCollaborationRepository: ClassCollaborationRepositoryImpl) : ViewModel() {
    data class State(
        val createPostProgressUpdated: MutableLiveData<Double>
    )

    val state = State(
        createPostProgressUpdated = MutableLiveData()
    )

    /**
     * Both create and createV3 post successes here, so an observer cannot tell which of the two
     * calls produced a value.
     */
    val createPostResponse = MutableLiveData<ApiResult>()
    val createPostErrorResponse = MutableLiveData<ApiErrorResponse?>()
    val createPostErrorResponseV3 = MutableLiveData<ApiResponseX?>()

    val editPostResponse = MutableLiveData<ApiResult>()
    val editPostErrorResponse = MutableLiveData<ApiErrorResponse?>()
    val editPostErrorResponseV3 = MutableLiveData<ApiResponseX?>()

    fun create(classId: Long, message: String, attachments: List<File>,
        onProgressUpdated: (downloadedProgress: Double, request: Request) -> Unit
    ) {
        /**
         * observeForever and the value setters need the main thread, so call this method from
         * there.
         */
        classCollaborationRepository.createPost(classId, message, attachments) { readByte, totalByte, request ->
            if (totalByte > 0) {
                // For example, 512 of 2048 bytes read gives 25.0.
                val downloadedProgress = readByte.toDouble() / totalByte.toDouble() * 100
                onProgressUpdated(downloadedProgress, request)
            }
        }.observeForever {
            // A null result also lands in the else branch, which then posts null as the error.
            if (it?.data != null) {
                createPostResponse.value = it.data
            } else {
                createPostErrorResponse.value = it?.error
            }
        }
    }

    /**
     * Existing attachments go with the new files, so the repository can tell kept attachments from
     * uploads.
     */
    fun edit(sectionId: Long, postId: Long, message: String, attachments: List<File>, existingAttachments: List<Attachment>,
        onProgressUpdated: (downloadedProgress: Double, request: Request) -> Unit) {
        classCollaborationRepository?.editPost(sectionId, postId, message, attachments, existingAttachments) { readByte, totalByte, request ->
            if (totalByte > 0) {
                val downloadedProgress = readByte.toDouble() / totalByte.toDouble() * 100
                onProgressUpdated(downloadedProgress, request)
            }
        }?.observeForever {
            if (it?.data != null) {
                editPostResponse.value = it.data
            } else {
                editPostErrorResponse.value = it?.error
            }
        }
    }

    /**
     * Unlike create, the class is named by a string group id, and failures go to
     * createPostErrorResponseV3.
     */
    fun createV3(classGroupId: String, message: String, attachments: List<File>,
               onProgressUpdated: (downloadedProgress: Double, request: Request) -> Unit
    ) {
        classCollaborationRepository?.createPostV3(classGroupId, message, attachments) { readByte, totalByte, request ->
            if (totalByte > 0) {
                val downloadedProgress = readByte.toDouble() / totalByte.toDouble() * 100
                onProgressUpdated(downloadedProgress, request)
            }
        }?.observeForever {
            if (it?.data != null) {
                createPostResponse.value = it.data
            } else {
                createPostErrorResponseV3.value = it?.error
            }
        }
    }

    /**
     * Edits by string ids; successes share editPostResponse with edit, while failures go to
     * editPostErrorResponseV3.
     */
    fun editV3(classGroupId: String, postId: String, message: String, attachments: List<File>, existingAttachments: List<Attachment>,
             onProgressUpdated: (downloadedProgress: Double, request: Request) -> Unit) {
        classCollaborationRepository?.editPostV3(classGroupId, postId, message, attachments, existingAttachments) { readByte, totalByte, request ->
            if (totalByte > 0) {
                val downloadedProgress = readByte.toDouble() / totalByte.toDouble() * 100
                onProgressUpdated(downloadedProgress, request)
            }
        }?.observeForever {
            if (it?.data != null) {
                editPostResponse.value = it.data
            } else {
                editPostErrorResponseV3.value = it?.error
            }
        }
    }
}
