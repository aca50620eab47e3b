/*
 * Exposes class-collaboration semester data to the UI as LiveData. Each load call sets a shared
 * loading flag to true, asks the repository for a LiveData result and observes it forever. When a
 * result arrives, the flag is cleared and either the semester value or an error is published. Both
 * load paths write into the same semester LiveData, but they report errors through different
 * fields.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.ClassCollaborationSemester
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.repository.impl.ClassCollaborationRepositoryImpl

class ClassListViewModel (
    private val classCollaborationRepository : ClassCollaborationRepositoryImpl
) : ViewModel(){

    /**
     * The loading flag holds no value until a load call first sets it.
     */
    val state = State(
        classCollaborationSemesterLoading = MutableLiveData()
    )

    data class State(
        val classCollaborationSemesterLoading : MutableLiveData<Boolean>
    )

    val classCollaborationSemester : MutableLiveData<ClassCollaborationSemester> =
        MutableLiveData()
    val classCollaborationSemesterErrorResponse : MutableLiveData<ApiErrorResponse> =
        MutableLiveData()

    /**
     * Only listClassGroupV3 writes here; getClassCollaborationSemester reports errors through
     * classCollaborationSemesterErrorResponse instead.
     */
    val collaborationSemesterErrorResponseV3:MutableLiveData<ApiResponseX> =
        MutableLiveData()


    fun getClassCollaborationSemester (isNetworkPreferred: Boolean){
        // This is set before the repository call so observers see loading until onChanged clears
        // it; setting value this way must happen on the main thread.
        state.classCollaborationSemesterLoading.value = true
        classCollaborationRepository.getClassCollaborationSemester(isNetworkPreferred)
            .observeForever(object : Observer<DataWrapper<ClassCollaborationSemester>>{
                override fun onChanged(respose: DataWrapper<ClassCollaborationSemester>?) {
                    state.classCollaborationSemesterLoading.value = false
                    // Non-null data is published; if the response or its data is null, the
                    // response's error, which may itself be null, is posted instead.
                    respose?.data?.let {
                        classCollaborationSemester.value = it
                    } ?: run {
                        classCollaborationSemesterErrorResponse.value = respose?.error
                    }
                }
            })

    }

    fun listClassGroupV3(isNetworkPreferred: Boolean) {
        // This shares the loading flag with getClassCollaborationSemester, so with overlapping
        // calls the first result to arrive clears it.
        state.classCollaborationSemesterLoading.value = true
        classCollaborationRepository.listClassGroupsV3(isNetworkPreferred)
            .observeForever(object: Observer<DataWrapperX<ClassCollaborationSemester>> {
                override fun onChanged(response: DataWrapperX<ClassCollaborationSemester>?) {
                    state.classCollaborationSemesterLoading.value = false
                    response?.data?.let {
                        classCollaborationSemester.value = it
                    } ?: run {
                        collaborationSemesterErrorResponseV3.value = response!!.error
                    }
                }
            })
    }


}
