/*
 * Builds the user-setting repository for Koin around one API resolved from the scope. The
 * definition parameters are never read, so callers need pass none, and each call constructs a new
 * repository.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.UserSettingApiImpl
import whiz.u.library.data.repository.impl.UserSettingRepositoryImpl

/**
 * Definition for [UserSettingRepositoryImpl]
 *
 */
internal object UserSettingRepositoryDefinition : Function2<Scope, DefinitionParameters, UserSettingRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UserSettingRepositoryImpl {
        val api = scope.get<UserSettingApiImpl>()

        return UserSettingRepositoryImpl(api)
    }
}
