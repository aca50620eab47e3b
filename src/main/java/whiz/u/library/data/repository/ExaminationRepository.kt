/*
 * Declares one call that yields the student's examinations as a LiveData list of EnrollmentCourse
 * wrapped in DataWrapper.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.EnrollmentCourse

interface ExaminationRepository{
    fun listStudentExaminations(isNetworkPreferred:Boolean):LiveData<DataWrapper<List<EnrollmentCourse>>>
}
