/*
 * Koin definition that builds an AboutUsDetailViewModel, pulling its AppSettingRepositoryImpl
 * dependency from the resolving scope each time the definition is invoked.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.AppSettingRepositoryImpl
import whiz.u.library.data.view_model.AboutUsDetailViewModel

val AboutUsDetailViewModelFactory:
        (
        Scope, DefinitionParameters
    ) -> AboutUsDetailViewModel =
    { scope: Scope, parameters: DefinitionParameters ->
        AboutUsDetailViewModel(
            scope.get<AppSettingRepositoryImpl>()
        )
    }
