/*
 * Serves grade-estimation data to the UI as LiveData. list() and update() start repository calls
 * and copy each emitted DataWrapper into a loading flag plus either a result field or an error
 * field. calculateEstimatedGrades is a pure helper that combines the current GPA with estimated
 * course grades into a projected GPA, without touching any of that state.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.io.IOException
import org.apache.http.HttpStatus
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.GradeEstimation
import whiz.u.library.data.repository.impl.GradeEstimationRepositoryImpl

class GradeEstimationViewModel(private val gradeEstimationRepository: GradeEstimationRepositoryImpl) :
  ViewModel() {
  /**
   * Loading flags and the last raw wrapper, observed by the UI to choose between loading, content
   * and error views.
   */
  val state = State(
    MutableLiveData(),
    MutableLiveData(),
    MutableLiveData()
  )
  val gradeEstimationUpdateListener = MutableLiveData<String>()
  val listErrorResponse = MutableLiveData<ApiErrorResponse?>()
  val saveErrorResponse = MutableLiveData<ApiErrorResponse?>()
  val gradeEstimations = MutableLiveData<List<GradeEstimation>>()

  fun list() {
    state.gradeEstimationLoading.value = true
    // Clearing the previous wrapper first means observers never render a stale result while the
    // new request is loading.
    state.viewRendering.value = null
    // Each emission ends loading, stores the wrapper, then routes to exactly one of
    // gradeEstimations or listErrorResponse.
    gradeEstimationRepository.list().observeForever {
      state.gradeEstimationLoading.value = false
      state.viewRendering.value = it
      it?.data?.let {
        gradeEstimations.value = it
      } ?: run {
        // This is reached only when data is null; here it is the wrapper, so its error is
        // published even when that error is null.
        listErrorResponse.value = it?.error
      }
    }
  }

  @Throws(IOException::class)
  fun update(gradeEstimations: List<GradeEstimation>) {
    state.gradeEstimationUpdateLoading.value = true
    gradeEstimationRepository.update(gradeEstimations).observeForever {
      state.gradeEstimationUpdateLoading.value = false
      // Success is judged by status code 200 alone. Any other code, or a null wrapper, sends the
      // error to saveErrorResponse.
      if (it?.statusCode == HttpStatus.SC_OK) {
        gradeEstimationUpdateListener.value = it?.data?.responseMessage
      } else {
        saveErrorResponse.value = it?.error
      }
    }
  }

  /**
   * Computes a credit-weighted average of the existing GPA and the counted estimates. For example,
   * a GPA of 3.0 over 60 credits plus one course of weight 4.0 with 3 credits gives (180 + 12) /
   * 63 ≈ 3.05.
   */
  fun calculateEstimatedGrades(
    currentGpa: Double,
    currentCredit: Int,
    grades: List<GradeEstimation>,
    ignoredGrades: List<String>
  ): Double {
    // A grade counts only if its estimate is non-blank and not listed in ignoredGrades. The two
    // filters must stay identical, or the numerator and denominator will disagree.
    val totalScores =
      currentGpa * currentCredit + grades.filter { !it.estimatedGrade.isNullOrBlank() && !ignoredGrades.contains(it.estimatedGrade.toString()) }
        .sumOf { it.gradeWeight * it.credit }
    val filteredGrades = grades.filter { !it.estimatedGrade.isNullOrBlank() && !ignoredGrades.contains(it.estimatedGrade.toString()) }
    val totalCredits = currentCredit + filteredGrades.sumOf { it.credit }
    // With zero current credits and no counted grades, this is 0.0 / 0, which yields NaN.
    return totalScores / totalCredits
  }

  data class State(
    val viewRendering: MutableLiveData<DataWrapper<Any>?>,
    val gradeEstimationLoading: MutableLiveData<Boolean>,
    val gradeEstimationUpdateLoading: MutableLiveData<Boolean>
  )
}
