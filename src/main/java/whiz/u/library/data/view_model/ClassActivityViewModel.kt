/*
 * Exposes each class-activity request as a pair of LiveData fields, one for the result and one for
 * the error, with a loading flag in state for most of them. A method sets its flag to true and
 * observes the repository's LiveData forever. On every emission it clears the flag and routes the
 * wrapper: data goes to the result field, and otherwise the wrapper's error goes to the error
 * field. The view observes these fields rather than the calls, so a result and an error for one
 * request arrive on different fields, and each field keeps its last value until it is overwritten.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.ClassSharedSection
import whiz.u.library.data.entity.Member
import whiz.u.library.data.entity.OnlineClass
import whiz.u.library.data.entity.PlatformOnlineClass
import whiz.u.library.data.entity.Post
import whiz.u.library.data.repository.impl.ClassCollaborationRepositoryImpl
import whiz.u.library.data.repository.impl.ClassMemberRepositoryImpl

/**
 * Backs the sheets opened from a class's activity tab: who liked or saw a post, the sections a
 * class is shared with, the class members to mark them against, and the class's online-class
 * links. Every call is the V3 one, so errors are reported as ApiResponseX.
 */
class ClassActivityViewModel(
    private val classCollaborationRepository: ClassCollaborationRepositoryImpl,
    private val classMemberRepository: ClassMemberRepositoryImpl
) : ViewModel() {

    /**
     * The loading flags start with no value, so before the first call an observer receives nothing
     * rather than false.
     */
    val state = State(
        postInteractionLoading = MutableLiveData(),
        classMemberLoading = MutableLiveData(),
        sharedClassSectionsLoading = MutableLiveData(),
        onlineClassesLoading = MutableLiveData(),
        postLoading = MutableLiveData()
    )

    val posts = MutableLiveData<List<Post>>()
    /**
     * Each error field is set only when a wrapper arrives without data and keeps its last value
     * after a later success, so the view has to decide which of the pair is current.
     */
    val postsErrorResponseV3 = MutableLiveData<ApiResponseX?>()

    val msTeamsUrlResponse = MutableLiveData<OnlineClass>()
    val msTeamsUrlErrorResponseV3 = MutableLiveData<ApiResponseX?>()

    val saveOnlineClassResponse = MutableLiveData<String>()
    val saveOnlineClassErrorResponseV3 = MutableLiveData<ApiResponseX?>()

    /**
     * The users who liked or saw a post; liked and seen share this field, since a sheet shows one
     * of the two.
     */
    val postInteractionUsers = MutableLiveData<List<String>>()
    val postInteractionUsersErrorResponseV3 = MutableLiveData<ApiResponseX?>()

    val classMembers = MutableLiveData<Member>()
    val classMembersErrorResponseV3 = MutableLiveData<ApiResponseX?>()

    val getSharedClassSectionsResponse = MutableLiveData<List<ClassSharedSection>>()
    val getSharedClassSectionsErrorResponse = MutableLiveData<ApiResponseX?>()

    val onlineClassesResponse = MutableLiveData<List<PlatformOnlineClass>>()
    val onlineClassesErrorResponseV3 = MutableLiveData<ApiResponseX?>()

    fun listPostLikedByUsersV3(postId: String) {
        state.postInteractionLoading.value = true
        // observeForever is never removed, so each call adds another observer that keeps
        // receiving what the repository LiveData emits.
        classCollaborationRepository.listPostLikedByUsersV3(postId).observeForever {
            // The flag clears on every emission, including those from earlier calls that are still
            // observed, so with two calls in flight the first reply already shows loading as done.
            state.postInteractionLoading.value = false
            // A wrapper with no data counts as a failure, and its error is reported even if null.
            it?.data?.let { users ->
                postInteractionUsers.value = users
            } ?: run { postInteractionUsersErrorResponseV3.value = it?.error }
        }
    }

    /**
     * Writes to the same fields as listPostLikedByUsersV3, so if both are called, the sheet shows
     * whichever reply arrives last.
     */
    fun listPostSeenByUsersV3(postId: String) {
        state.postInteractionLoading.value = true
        classCollaborationRepository.listPostSeenByUsersV3(postId).observeForever {
            state.postInteractionLoading.value = false
            it?.data?.let { users ->
                postInteractionUsers.value = users
            } ?: run { postInteractionUsersErrorResponseV3.value = it?.error }
        }
    }

    fun getClassMemberV3(classGroupId: String, isNetworkPreferred: Boolean) {
        state.classMemberLoading.value = true
        // The cached members may arrive first and the network ones after them, so this can fire
        // twice for one call.
        classMemberRepository.getClassMembersV3(classGroupId, isNetworkPreferred).observeForever {
            // When the cached emission comes first, loading clears before the network reply
            // arrives, and a later failure sends an error after the members were already shown.
            state.classMemberLoading.value = false
            it?.data?.let { members ->
                classMembers.value = members
            } ?: run { classMembersErrorResponseV3.value = it?.error }
        }
    }

    fun getSharedClassSections(classGroupId: String) {
        state.sharedClassSectionsLoading.value = true
        classCollaborationRepository.listClassSharedSections(classGroupId).observeForever {
            state.sharedClassSectionsLoading.value = false
            it?.data?.let { sections ->
                getSharedClassSectionsResponse.value = sections
            } ?: run { getSharedClassSectionsErrorResponse.value = it?.error }
        }
    }

    fun listOnlineClassesV3(classGroupId: String) {
        state.onlineClassesLoading.value = true
        classCollaborationRepository.listOnlineClassesV3(classGroupId).observeForever {
            state.onlineClassesLoading.value = false
            it?.data?.let { onlineClasses ->
                onlineClassesResponse.value = onlineClasses
            } ?: run { onlineClassesErrorResponseV3.value = it?.error }
        }
    }

    fun listPostsV3(classGroupId: String) {
        state.postLoading.value = true
        classCollaborationRepository.listPostsV3(classGroupId).observeForever {
            state.postLoading.value = false
            // A wrapper with an empty list still counts as data, so a class without posts shows an
            // empty list, not an error.
            it?.data?.let { list -> posts.value = list } ?: run { postsErrorResponseV3.value = it?.error }
        }
    }

    /**
     * Unlike the other loads, this one sets no loading flag, so the view cannot tell from state
     * that the link is being fetched.
     */
    fun getMSTeamsUrlV3(classGroupId: String) {
        classCollaborationRepository.getMSTeamsUrlV3(classGroupId).observeForever {
            it?.data?.let { onlineClass -> msTeamsUrlResponse.value = onlineClass }
                ?: run { msTeamsUrlErrorResponseV3.value = it?.error }
        }
    }

    /**
     * Sends the new or edited link; the outcome arrives only through saveOnlineClassResponse, as
     * the service's String reply, or through saveOnlineClassErrorResponseV3, and no loading flag
     * is set.
     */
    fun saveOnlineClassV3(
        classGroupId: String,
        onlineClassPlatformId: String,
        displayName: String,
        url: String,
        isGeneratedUrl: Boolean,
        isShown: Boolean
    ) {
        classCollaborationRepository.saveOnlineClassV3(
            classGroupId, onlineClassPlatformId, displayName, url, isGeneratedUrl, isShown
        ).observeForever {
            it?.data?.let { response -> saveOnlineClassResponse.value = response }
                ?: run { saveOnlineClassErrorResponseV3.value = it?.error }
        }
    }

    /**
     * Holds one loading flag per sheet, grouped so the view can observe them apart from the
     * results; every call of the same kind shares its flag.
     */
    data class State(
        val postInteractionLoading: MutableLiveData<Boolean>,
        val classMemberLoading: MutableLiveData<Boolean>,
        val sharedClassSectionsLoading: MutableLiveData<Boolean>,
        val onlineClassesLoading: MutableLiveData<Boolean>,
        val postLoading: MutableLiveData<Boolean>
    )
}
