/*
 * Builds the grade estimation view model. The user id, expected as the first definition parameter,
 * is wrapped in a parameters provider and passed on to the grade estimation repository's own
 * definition.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.GradeEstimationRepositoryImpl
import whiz.u.library.data.view_model.GradeEstimationViewModel

object GradeEstimationDefinition : (Scope, DefinitionParameters) -> GradeEstimationViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GradeEstimationViewModel {
        val userId: String = parameters.component1()
        return GradeEstimationViewModel(gradeEstimationRepository = scope.get<GradeEstimationRepositoryImpl>(
            parameters = GradeEstimationParametersProvider(userId)
        ))
    }
}
