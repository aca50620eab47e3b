/*
 * Fetches the student's grade semesters from the repository and exposes them as LiveData, along
 * with a loading flag and the raw wrapper; listGrades updates all three.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.AcademicRecordSemester
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.repository.impl.StudentRepositoryImpl

class AcademicRecordSemesterViewModel(
	private val studentRepository : StudentRepositoryImpl,
):ViewModel() {

	data class State(
		val viewRendering           : MutableLiveData<DataWrapper<Any>?>,
		val academicRecordSemesterLoading : MutableLiveData<Boolean>,
	)

	private val _State = State(
		viewRendering           = MutableLiveData(),
		academicRecordSemesterLoading = MutableLiveData(),
	)

	val state : State get() = _State
	
	val academicRecordSemesters = MutableLiveData<List<AcademicRecordSemester>?>()
	val academicRecordErrorResponse = MutableLiveData<ApiErrorResponse?>()
	
	fun listGrades(isNetworkPreferred: Boolean) {
		this.state.academicRecordSemesterLoading.value = true
		this.state.viewRendering.value = null
		studentRepository.listGradeSemesters(isNetworkPreferred).observeForever {
			// Loading is set before the call and cleared only by a non-null emission, so a null
			// emission leaves the view in its loading state.
			if (it != null) {
				this.state.academicRecordSemesterLoading.value = false
				this.state.viewRendering.value = it
				// A wrapper without data publishes its error instead, and the semester list keeps
				// its previous value.
				if (it.data != null) {
					academicRecordSemesters.value = it.data
				}else {
					academicRecordErrorResponse.value = it.error
				}
			}
		}
	}
	
}
