/*
 * Provides Koin with a builder for UserSettingApiImpl that constructs it directly.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.UserSettingApiImpl

/**
 * Factory for creating UserSettingApiImpl instances.
 */
object UserSettingApiFactory : (Scope, DefinitionParameters) -> UserSettingApiImpl {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): UserSettingApiImpl {
        // The scope and parameters are ignored, so nothing needs to be registered or passed first.
        return UserSettingApiImpl()
    }
}
