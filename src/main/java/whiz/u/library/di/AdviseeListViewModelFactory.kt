/*
 * Builds an AdviseeListViewModel whose instructor repository is resolved from the Koin scope for
 * the user id supplied as the first definition parameter.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.InstructorRepositoryImpl
import whiz.u.library.data.view_model.AdviseeListViewModel

internal object AdviseeListViewModelFactory : (Scope, DefinitionParameters) -> AdviseeListViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AdviseeListViewModel {
        val (userId: String) = parameters
        // parametersOf forwards the id so the repository's own definition receives it.
        return AdviseeListViewModel(scope.get<InstructorRepositoryImpl> { parametersOf(userId) })
    }
}
