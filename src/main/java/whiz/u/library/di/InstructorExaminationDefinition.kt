/*
 * Builds the instructor examination view model. The user id comes from the first definition
 * parameter and is forwarded through a parameters provider, so the instructor repository's
 * definition receives it.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.InstructorRepositoryImpl
import whiz.u.library.data.view_model.InstructorExaminationViewModel

object InstructorExaminationDefinition : (Scope, DefinitionParameters) -> InstructorExaminationViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): InstructorExaminationViewModel {
        val userId: String = parameters.component1()
        return InstructorExaminationViewModel(instructorRepository = scope.get<InstructorRepositoryImpl>(
            parameters = InstructorExaminationParametersProvider(userId)
        ))
    }
}
