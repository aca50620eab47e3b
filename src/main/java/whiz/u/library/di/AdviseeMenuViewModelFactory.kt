/*
 * Creates an AdviseeMenuViewModel backed by the advisee repository, which is looked up in the Koin
 * scope with the caller's user id.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.AdviseeRepositoryImpl
import whiz.u.library.data.view_model.AdviseeMenuViewModel

internal object AdviseeMenuViewModelFactory : (Scope, DefinitionParameters) -> AdviseeMenuViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AdviseeMenuViewModel {
        // The destructuring reads the first definition parameter, which must be a String.
        val (userId: String) = parameters
        return AdviseeMenuViewModel(scope.get<AdviseeRepositoryImpl> { parametersOf(userId) })
    }
}
