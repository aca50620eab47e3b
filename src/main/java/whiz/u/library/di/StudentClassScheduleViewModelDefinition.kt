/*
 * Builds a StudentClassScheduleViewModel for one user by reading the user id from the incoming
 * parameters and forwarding it to the EnrollmentRepositoryImpl lookup.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.EnrollmentRepositoryImpl
import whiz.u.library.data.view_model.StudentClassScheduleViewModel

object StudentClassScheduleViewModelDefinition : Function2<Scope, DefinitionParameters, StudentClassScheduleViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): StudentClassScheduleViewModel {
        // The first incoming parameter must be the String user id.
        val (userId: String) = params
        return StudentClassScheduleViewModel(scope.get<EnrollmentRepositoryImpl>(parameters = StudentClassScheduleParameters(userId)))
    }
}
