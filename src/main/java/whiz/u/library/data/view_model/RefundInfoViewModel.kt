/*
 * Loads and saves a student's bank account through the student repository and republishes the
 * outcome as LiveData for a screen. Each method raises its own loading flag in State, subscribes
 * to the repository's LiveData, lowers the flag on every emission and sends the result to either a
 * success or an error LiveData. Values are assigned with setValue, so calls must come from the
 * main thread.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.StudentBankAccount
import whiz.u.library.data.entity.StudentBankAccountUpdating
import whiz.u.library.data.repository.impl.StudentRepositoryImpl

class RefundInfoViewModel(private val studentRepository:StudentRepositoryImpl):ViewModel() {
    val state = State(
        MutableLiveData(),
        MutableLiveData(),
    )

    /**
     * Both flags hold no value until their first request starts.
     */
    data class State(
        val studentBankAccountLoading:MutableLiveData<Boolean>,
        val updateStudentBankAccountLoading:MutableLiveData<Boolean>,
    )

    val studentBankAccountResponse = MutableLiveData<StudentBankAccount>()
    val studentBankAccountErrorResponse = MutableLiveData<ApiResponseX?>()

    val studentBankAccountUpdatingResponse = MutableLiveData<String>()
    val studentBankAccountUpdatingErrorResponse = MutableLiveData<ApiResponseX?>()

    fun getStudentBankAccount(){
        state.studentBankAccountLoading.value = true
        studentRepository.getStudentBankAccount().observeForever {
            state.studentBankAccountLoading.value = false
            // Non-null data means success; otherwise the response's error, which may be null, goes
            // to the error LiveData.
            if (it?.data != null){
                studentBankAccountResponse.value = it.data
            }else{
                studentBankAccountErrorResponse.value = it.error
            }
        }
    }

    fun updateStudentBankAccount(studentBankAccountUpdating: StudentBankAccountUpdating){
        state.updateStudentBankAccountLoading.value = true
        studentRepository.updateStudentBankAccount(studentBankAccountUpdating).observeForever {
            state.updateStudentBankAccountLoading.value = false
            if (it?.data != null){
                studentBankAccountUpdatingResponse.value = it.data
            }else{
                studentBankAccountUpdatingErrorResponse.value = it.error
            }
        }
    }


}
