/*
 * Builds the grade list curriculum view model. The user id, expected as the first definition
 * parameter, is wrapped in a parameters provider so the student repository's definition receives
 * it.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.StudentRepositoryImpl
import whiz.u.library.data.view_model.GradeListCurriculumViewModel

object GradeListCurriculumDefinition : (Scope, DefinitionParameters) -> GradeListCurriculumViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GradeListCurriculumViewModel {
        val userId: String = parameters.component1()
        return GradeListCurriculumViewModel(studentRepository = scope.get<StudentRepositoryImpl>(
            parameters = GradeListCurriculumParametersProvider(userId)
        ))
    }
}
