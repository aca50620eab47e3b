/*
 * Creates an AppSettingViewModel from the app setting repository resolved in the Koin scope,
 * reading none of the definition parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.AppSettingRepositoryImpl
import whiz.u.library.data.view_model.AppSettingViewModel

internal object AppSettingViewModelFactory : (Scope, DefinitionParameters) -> AppSettingViewModel {
    override fun invoke(scope: Scope, it: DefinitionParameters): AppSettingViewModel {
        // The lookup carries no parameters, so no user id reaches the repository.
        return AppSettingViewModel(scope.get<AppSettingRepositoryImpl>())
    }
}
