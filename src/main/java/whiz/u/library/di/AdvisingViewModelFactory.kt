/*
 * Creates an AdvisingViewModel around the advising repository, resolved from the Koin scope and
 * given the user id read from the definition parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.AdvisingRepositoryImpl
import whiz.u.library.data.view_model.AdvisingViewModel

internal object AdvisingViewModelFactory : (Scope, DefinitionParameters) -> AdvisingViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AdvisingViewModel {
        val (userId: String) = parameters
        // The id is passed through unchanged as the repository's only definition parameter.
        return AdvisingViewModel(scope.get<AdvisingRepositoryImpl> { parametersOf(userId) })
    }
}
