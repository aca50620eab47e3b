/*
 * Koin definition function that builds an AppSettingRepositoryImpl around the AppSettingApiImpl
 * resolved from the calling scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import whiz.u.library.data.remote.impl.AppSettingApiImpl
import whiz.u.library.data.repository.impl.AppSettingRepositoryImpl

internal object AppSettingRepositoryDefinition: (Scope, DefinitionParameters) -> AppSettingRepositoryImpl {
    override fun invoke(p1: Scope, p2: DefinitionParameters): AppSettingRepositoryImpl {
        // Resolution throws if no AppSettingApiImpl is registered in this Koin graph.
        return AppSettingRepositoryImpl(p1.get<AppSettingApiImpl>())
    }
}
