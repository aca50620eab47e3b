/*
 * Gives Koin a definition function that builds an AppSettingApiImpl with no constructor arguments
 * and no lookups in the scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.AppSettingApiImpl

internal object AppSettingApiDefinition : Function2<Scope, DefinitionParameters, AppSettingApiImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AppSettingApiImpl {
        return AppSettingApiImpl()
    }
}
