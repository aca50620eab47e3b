/*
 * Creates an AdviseeSearchViewModel around the instructor repository, resolved from the Koin scope
 * and parameterised with the user id taken from the definition parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.InstructorRepositoryImpl
import whiz.u.library.data.view_model.AdviseeSearchViewModel

internal object AdviseeSearchViewModelFactory : (Scope, DefinitionParameters) -> AdviseeSearchViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AdviseeSearchViewModel {
        val (userId: String) = parameters
        // The id is forwarded unchanged as the repository's only definition parameter.
        return AdviseeSearchViewModel(scope.get<InstructorRepositoryImpl> { parametersOf(userId) })
    }
}
