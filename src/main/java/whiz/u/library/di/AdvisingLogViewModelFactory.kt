/*
 * Creates an AdvisingLogViewModel backed by the advisee repository, resolved from the Koin scope
 * with the user id given as the first parameter.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.AdviseeRepositoryImpl
import whiz.u.library.data.view_model.AdvisingLogViewModel

internal object AdvisingLogViewModelFactory : (Scope, DefinitionParameters) -> AdvisingLogViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AdvisingLogViewModel {
        // A missing or non-String first parameter makes this destructuring fail before the
        // repository is requested.
        val (userId: String) = parameters
        return AdvisingLogViewModel(scope.get<AdviseeRepositoryImpl> { parametersOf(userId) })
    }
}
