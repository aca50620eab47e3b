/*
 * Holds the state for an advisee list screen: it loads academic statuses and advisee groups from
 * the instructor repository and filters students locally. Each load sets its loading flag in
 * `State`, then registers an observer on the repository's LiveData. On each emission the observer
 * clears the flag and posts either the data or the error to the public LiveData fields.
 * `listAdvisees` also copies each group's batch onto its students. `searchStudent` works only on
 * the lists passed to it.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import whiz.u.library.data.entity.AcademicStatus
import whiz.u.library.data.entity.AdviseeListResponse
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.Student
import whiz.u.library.data.repository.impl.InstructorRepositoryImpl

class AdviseeListViewModel(private val instructorRepository: InstructorRepositoryImpl) : ViewModel(){

    /**
     * The three LiveData fields are created empty, so they stay null until the first load call
     * sets them.
     */
    val state = State(
        MutableLiveData(), MutableLiveData(), MutableLiveData()
    )

    val academicStatuses = MutableLiveData<List<AcademicStatus>?>()
    val academicStatusErrorResponse = MutableLiveData<ApiErrorResponse?>()
    val adviseeListResponse = MutableLiveData<List<AdviseeListResponse>?>()
    val adviseeListErrorResponse = MutableLiveData<ApiErrorResponse?>()


    fun listAcademicStatus(isNetworkPreferred: Boolean) {
        state.academicStatusLoading.value = true

        // Each call registers one more observer with `observeForever`, and nothing here removes
        // it, so the observer runs on every later emission of that source.
        instructorRepository.listAcademicStatuses(isNetworkPreferred).observeForever {
            state.academicStatusLoading.value = false
            // A wrapper with non-null data counts as success; otherwise the error is posted, and
            // it is null when the wrapper itself is null.
            it?.data?.let { academicStatuses ->
                this.academicStatuses.value = academicStatuses
            } ?: run {
                academicStatusErrorResponse.value = it?.error
            }
        }
    }

    fun listAdvisees(isNetworkPreferred: Boolean) {
        state.adviseeLoading.value = true
        // Clearing `viewRendering` first lets observers tell a new request apart from the previous
        // result; it is set to the raw wrapper on each emission.
        state.viewRendering.value = null

        instructorRepository.listAdvisees(isNetworkPreferred).observeForever {
            state.adviseeLoading.value = false
            state.viewRendering.value = it
            it?.data?.let { adviseeListResponse ->
                this.adviseeListResponse.value = adviseeListResponse

                // Copy each group's batch onto its students
                this.adviseeListResponse.value!!.forEach { adviseeList ->
                    adviseeList.students.forEach { student ->
                        student.batch = adviseeList.batch
                    }
                }

            } ?: run {
                adviseeListErrorResponse.value = it?.error
            }
        }
    }

    /**
     * Filters by academic status first, then by keyword, and returns the matches wrapped as the
     * single element of the outer list.
     */
    fun searchStudent(keyword: String, advisees: List<Student>, selectedAcademicStatus: AcademicStatus?): List<List<Student>> {
        val result = mutableListOf<List<Student>>()

        var filteredStudents = advisees

        // Bounds are inclusive. For example, with GPA 2.0–4.0 and credits 0–30, a student with GPA
        // 2.5 and 12 credits is kept. A null status skips this step.
        selectedAcademicStatus?.let { academicStatus ->
            filteredStudents = filteredStudents.filter {
                // Status 2 also takes students with a GPA below 2.0 and no credits
                if (academicStatus.id == 2L) {
                    (it.gpa < 2.0 && it.credit == 0) || (
                            it.gpa >= academicStatus.gpaStarted &&
                                    it.gpa <= academicStatus.gpaEnded &&
                                    it.credit >= academicStatus.creditStarted &&
                                    it.credit <= academicStatus.creditEnded
                            )
                }
                else {
                    it.gpa >= academicStatus.gpaStarted &&
                            it.gpa <= academicStatus.gpaEnded &&
                            it.credit >= academicStatus.creditStarted &&
                            it.credit <= academicStatus.creditEnded

                }
            }
        }

        when {
            // A keyword starting with a digit is matched as a code prefix. Anything else,
            // including an empty keyword, goes to the name branch, where an empty keyword matches
            // every student.
            keyword.firstOrNull()?.isDigit() == true -> {
                result.add(filteredStudents.filter {
                    it.code.startsWith(keyword, ignoreCase = true)
                })
            }
            else -> {
                result.add(filteredStudents.filter {
                    it._fullNameEn.contains(keyword, ignoreCase = true)
                })
            }
        }

        return result
    }


    data class State(
        val viewRendering: MutableLiveData<DataWrapper<Any>?>,
        val adviseeLoading: MutableLiveData<Boolean>,
        val academicStatusLoading: MutableLiveData<Boolean>,
    )

}
