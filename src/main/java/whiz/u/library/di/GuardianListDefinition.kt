/*
 * Builds the guardian list view model. The user id, read from the first definition parameter, is
 * wrapped in a provider and used to resolve the guardian repository.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.GuardianRepositoryImpl
import whiz.u.library.data.view_model.GuardianListViewModel

object GuardianListDefinition : (Scope, DefinitionParameters) -> GuardianListViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GuardianListViewModel {
        val userId: String = parameters.component1()
        return GuardianListViewModel(guardianRepository = scope.get<GuardianRepositoryImpl>(
            parameters = GuardianListParametersProvider(userId)
        ))
    }
}
