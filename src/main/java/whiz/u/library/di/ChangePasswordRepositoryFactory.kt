/*
 * Creates a ChangePasswordRepositoryImpl by resolving its ChangePasswordApiImpl from the calling
 * Koin scope, so no definition parameters are needed.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.ChangePasswordApiImpl
import whiz.u.library.data.repository.impl.ChangePasswordRepositoryImpl

object ChangePasswordRepositoryFactory : (Scope, DefinitionParameters) -> ChangePasswordRepositoryImpl {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ChangePasswordRepositoryImpl {
        // Resolution fails if the scope has no ChangePasswordApiImpl definition.
        val api = scope.get<ChangePasswordApiImpl>()
        return ChangePasswordRepositoryImpl(api)
    }
}
