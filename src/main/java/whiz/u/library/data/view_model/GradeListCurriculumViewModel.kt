/*
 * Loads the student's curriculum for the UI. getCurriculum passes the network-preference flag to
 * the repository, and each emitted wrapper sets a loading flag, the raw wrapper, and either the
 * curriculum or its error.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.Curriculum
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.repository.impl.StudentRepositoryImpl

class GradeListCurriculumViewModel(private val studentRepository: StudentRepositoryImpl) :
  ViewModel() {
  val state = State(
    MutableLiveData(),
    MutableLiveData()
  )

  val curriculum = MutableLiveData<Curriculum>()
  val curriculumErrorResponse = MutableLiveData<ApiErrorResponse?>()

  fun getCurriculum(isNetworkPreferred: Boolean) {
    // Reset before loading so the view does not show the previous result during the new request.
    state.viewRendering.value = null
    state.curriculumLoading.value = true
    studentRepository.getCurriculum(isNetworkPreferred).observeForever {
      state.viewRendering.value = it
      state.curriculumLoading.value = false
      // The curriculum is set only when data is present. Otherwise the wrapper's error, possibly
      // null, is published.
      it?.data?.let {
        curriculum.value = it
      } ?: run {
        curriculumErrorResponse.value = it?.error
      }
    }
  }

  data class State(
    val viewRendering: MutableLiveData<DataWrapper<Any>?>,
    val curriculumLoading: MutableLiveData<Boolean>,
  )
}
