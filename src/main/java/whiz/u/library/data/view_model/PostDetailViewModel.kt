/*
 * Exposes a post's comments, a class member and post deletion to the UI as LiveData. Each request
 * method raises a loading flag in state, asks a repository for a LiveData result and observes it.
 * Each emission clears the flag and goes either to a success field or to an error field. The
 * legacy and V3 form of a request share one success field and one loading flag but keep separate
 * error fields. Calls must run on the main thread, because observeForever and assigning a LiveData
 * value require it.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.ApiResult
import whiz.u.library.data.entity.Member
import whiz.u.library.data.entity.Post
import whiz.u.library.data.repository.impl.ClassCollaborationRepositoryImpl
import whiz.u.library.data.repository.impl.ClassMemberRepositoryImpl

class PostDetailViewModel(
    private val classCollaborationRepository: ClassCollaborationRepositoryImpl,
    private val classMemberRepository: ClassMemberRepositoryImpl
) : ViewModel() {

    /**
     * The flags hold no value until their first request, so an observer sees nothing rather than
     * false before then.
     */
    val state = State(
        commentLoading = MutableLiveData(),
        classMemberLoading = MutableLiveData(),
        deletePostLoading = MutableLiveData()
    )

    /**
     * Both listComments and listCommentsV3 write here, so whichever result arrives last is what
     * the screen shows.
     */
    val comments = MutableLiveData<List<Post>>()
    val commentErrorResponse = MutableLiveData<ApiErrorResponse>()
    val commentErrorResponseV3 = MutableLiveData<ApiResponseX>()

    val classMember = MutableLiveData<Member>()
    val classMemberErrorResponse = MutableLiveData<ApiErrorResponse>()
    val classMemberErrorResponseV3 = MutableLiveData<ApiResponseX>()

    val deletePostResponse = MutableLiveData<ApiResult>()
    val deletePostErrorResponse = MutableLiveData<ApiErrorResponse>()
    val deletePostErrorResponseV3 = MutableLiveData<ApiResponseX>()

    fun listComments(postId: Long){
        state.commentLoading.value = true
        val liveData = classCollaborationRepository.listComments(postId)

        // This observer runs on every emission of the repository's LiveData, not just the first,
        // and each emission clears the loading flag.
        liveData.observeForever {
            state.commentLoading.value = false
            // apply returns the data when it is not null, so the error branch runs only when data
            // is null; a null emission sets the error field to null.
            it?.data?.apply {
                comments.value = this
            } ?: run { commentErrorResponse.value = it?.error }
        }
    }

    fun listCommentsV3(postId: String){
        state.commentLoading.value = true
        val liveData = classCollaborationRepository.listCommentsV3(postId)

        liveData.observeForever {
            state.commentLoading.value = false
            it?.data?.apply {
                comments.value = this
            } ?: run { commentErrorResponseV3.value = it?.error }
        }
    }

    /**
     * Success here and from getClassMemberV3 both land in classMember, and the two share
     * classMemberLoading.
     */
    fun getMember(classId: Long, isNetworkPreferred: Boolean){
        state.classMemberLoading.value = true
        val liveData = classMemberRepository.getClassMembers(classId, isNetworkPreferred)

        liveData.observeForever {
            state.classMemberLoading.value = false
            it?.data?.apply {
                classMember.value = this
            } ?: run { classMemberErrorResponse.value = it?.error }
        }
    }

    fun getClassMemberV3(classGroupId: String, isNetworkPreferred: Boolean){
        state.classMemberLoading.value = true
        val liveData = classMemberRepository.getClassMembersV3(classGroupId, isNetworkPreferred)

        liveData.observeForever {
            state.classMemberLoading.value = false
            it?.data?.apply {
                classMember.value = this
            } ?: run { classMemberErrorResponseV3.value = it?.error }
        }
    }

    fun deletePost(id: Long){
        state.deletePostLoading.value = true
        val liveData = classCollaborationRepository.deletePost(id)

        liveData.observeForever {
            state.deletePostLoading.value = false
            it?.data?.apply {
                deletePostResponse.value = this
            } ?: run { deletePostErrorResponse.value = it?.error }
        }
    }

    /**
     * Success from either delete call lands in deletePostResponse, while failures go to separate
     * error fields.
     */
    fun deletePostV3(postId: String){
        state.deletePostLoading.value = true
        val liveData = classCollaborationRepository.deletePostV3(postId)

        liveData.observeForever {
            state.deletePostLoading.value = false
            it?.data?.apply {
                deletePostResponse.value = this
            } ?: run { deletePostErrorResponseV3.value = it?.error }
        }
    }

    /**
     * Each flag is its own LiveData, so the screen can observe one loading state without reacting
     * to the others.
     */
    data class State(
        val commentLoading: MutableLiveData<Boolean>,
        val classMemberLoading: MutableLiveData<Boolean>,
        val deletePostLoading: MutableLiveData<Boolean>
    )

}
