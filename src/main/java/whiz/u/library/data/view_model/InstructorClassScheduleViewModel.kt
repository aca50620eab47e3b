/*
 * Passes instructor schedule requests to the repository and republishes the results as LiveData
 * for the UI. Each fetch method sets the shared loading flag, clears a rendering wrapper, then
 * subscribes with observeForever to the repository's LiveData. Each emission clears loading,
 * republishes the raw wrapper and routes either its data or its error into a separate field.
 * Successes from the semester, term and week paths land in classScheduleResponse, while the V3
 * term path has its own pair of fields.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.repository.impl.InstructorRepositoryImpl

class InstructorClassScheduleViewModel(private val classScheduleRepository: InstructorRepositoryImpl) :
    ViewModel() {

    /**
     * Shared by all four fetch methods, so whichever emission arrives last decides the loading
     * flag and the rendering values.
     */
    val state: State =
        State(MutableLiveData(), MutableLiveData(), MutableLiveData())

    val classScheduleResponse: MutableLiveData<EnrollmentSemester> = MutableLiveData()
    val classScheduleErrorResponse: MutableLiveData<ApiErrorResponse> = MutableLiveData()
    val classScheduleErrorResponseV3: MutableLiveData<ApiResponseX> = MutableLiveData()

    val allClassResponse: MutableLiveData<EnrollmentSemester> = MutableLiveData()
    val allClassErrorResponse: MutableLiveData<ApiResponseX> = MutableLiveData()

    data class State(
        val viewRendering: MutableLiveData<DataWrapper<Any>>,
        val viewRenderingX: MutableLiveData<DataWrapperX<Any>>,
        val classScheduleLoading: MutableLiveData<Boolean>
    )

    fun get(isNetworkPreferred: Boolean) {
        state.classScheduleLoading.value = true
        state.viewRendering.value = null

        // observeForever needs no lifecycle owner, and every later emission from the same source
        // runs this routing again.
        classScheduleRepository.getCurrentSemester(isNetworkPreferred).observeForever {
            state.classScheduleLoading.value = false
            state.viewRendering.value = it

            // A null wrapper or null data both fall into the error branch, so a null emission sets
            // classScheduleErrorResponse to null.
            it?.data?.let { wrapper ->
                classScheduleResponse.value = wrapper
            } ?: run {
                classScheduleErrorResponse.value = it?.error
            }
        }
    }

    fun getScheduleByTerm(semesterId: Long) {
        state.classScheduleLoading.value = true
        state.viewRendering.value = null

        classScheduleRepository.getScheduleByTerm(semesterId).observeForever {
            state.classScheduleLoading.value = false
            state.viewRendering.value = it

            it?.data?.let { wrapper ->
                classScheduleResponse.value = wrapper
            } ?: run {
                classScheduleErrorResponse.value = it.error
            }
        }
    }

    /**
     * Results go to allClassResponse and allClassErrorResponse, not classScheduleResponse, and the
     * wrapper is published through viewRenderingX.
     */
    fun getScheduleByTermV3(semesterId: Long) {
        state.classScheduleLoading.value = true
        state.viewRendering.value = null

        classScheduleRepository.getScheduleByTermV3(semesterId).observeForever {
            state.classScheduleLoading.value = false
            state.viewRenderingX.value = it

            it?.data?.let { wrapper ->
                allClassResponse.value = wrapper
            } ?: run {
                allClassErrorResponse.value = it.error
            }
        }
    }

    fun getWeekScheduleByWeek(
        semesterId: Long,
        weekOfYear: Int,
        isNetworkPreferred: Boolean
    ) {
        state.classScheduleLoading.value = true
        // This path renders through viewRenderingX and reports errors as ApiResponseX in
        // classScheduleErrorResponseV3, yet successes share classScheduleResponse with the
        // semester and term paths.
        state.viewRenderingX.value = null

        classScheduleRepository.getScheduleByWeek(
            semesterId,
            weekOfYear,
            isNetworkPreferred
        ).observeForever {
            state.classScheduleLoading.value = false
            state.viewRenderingX.value = it

            it?.data?.let { wrapper ->
                classScheduleResponse.value = wrapper
            } ?: run {
                classScheduleErrorResponseV3.value = it?.error
            }
        }

    }
}
