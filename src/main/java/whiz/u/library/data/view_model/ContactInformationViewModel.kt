/*
 * Sends an instructor's contact details for update and loads the instructor profile, exposing each
 * result to the UI through LiveData. Each call sets its own loading flag in State and subscribes
 * to the repository's LiveData. On each emitted result it clears the flag and publishes either the
 * data or the error to a separate field, so observers watch one pair of fields per operation.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.Instructor
import whiz.u.library.data.repository.impl.InstructorRepositoryImpl
import whiz.u.library.data.repository.impl.ProfileRepositoryImpl

class ContactInformationViewModel(
    private val profileRepository: ProfileRepositoryImpl,
    private val instructorRepository: InstructorRepositoryImpl
) : ViewModel() {

    /**
     * Each flag is set to true when its request starts and back to false on every result the
     * repository emits for that request.
     */
    data class State(
        val profileLoading: MutableLiveData<Boolean>,
        val getProfileLoading: MutableLiveData<Boolean>
    )

    val contactInfoResponse: MutableLiveData<String> = MutableLiveData()
    val contactInfoErrorResponse: MutableLiveData<ApiErrorResponse> = MutableLiveData()
    val getProfileInfoResponse: MutableLiveData<Instructor> = MutableLiveData()
    val getProfileInfoErrorResponse: MutableLiveData<ApiErrorResponse> = MutableLiveData()
    val state: State = State(MutableLiveData(), MutableLiveData())

    fun updateProfileInfo(
        officeRoom: String,
        officePhone: String,
        instructorEmail: String,
        personalEmail: String,
        personalPhone: String
    ) {
        state.profileLoading.value = true

        profileRepository.updateInstructorProfile(
            officeRoom = officeRoom,
            officePhone = officePhone,
            instructorEmail = instructorEmail,
            personalEmail = personalEmail,
            personalPhone = personalPhone
        ).observeForever {
            state.profileLoading.value = false
            // Any result with null data is treated as a failure, so its error is published even
            // when that error is itself null.
            if(it.data!=null){
                contactInfoResponse.value = it.data
            }else{
                contactInfoErrorResponse.value = it.error
            }
        }

    }

    fun getProfile() {
        state.getProfileLoading.value = true

        // The profile request is passed true and its results follow the same data-or-error split
        // as updateProfileInfo, using its own loading flag.
        instructorRepository.getProfile(true).observeForever {
            state.getProfileLoading.value = false
            if(it.data!=null){
                getProfileInfoResponse.value = it.data
            }else{
                getProfileInfoErrorResponse.value = it.error
            }
        }
    }


}
