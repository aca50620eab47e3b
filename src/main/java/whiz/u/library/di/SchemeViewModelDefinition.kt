/*
 * Builds a SchemeViewModel for one user by handing the user id on to the AdviseeRepositoryImpl
 * lookup.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.AdviseeRepositoryImpl
import whiz.u.library.data.view_model.SchemeViewModel

object SchemeViewModelDefinition : Function2<Scope, DefinitionParameters, SchemeViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SchemeViewModel {
        // Position 0 of params must hold the String user id, which is re-wrapped as
        // UserIdParameters below.
        val (userId: String) = params
        return SchemeViewModel(scope.get<AdviseeRepositoryImpl>(parameters = UserIdParameters(userId)))
    }
}
