/*
 * Builds a guardian repository from a remote API and a cache, both resolved from the Koin scope,
 * passing the user id to the cache.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.GuardianCacheImpl
import whiz.u.library.data.remote.impl.GuardianApiImpl
import whiz.u.library.data.repository.impl.GuardianRepositoryImpl

internal object GuardianRepositoryFactory : (Scope, DefinitionParameters) -> GuardianRepositoryImpl {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GuardianRepositoryImpl {
        val userId: String = parameters.component1()
        
        val remote = scope.get<GuardianApiImpl>()
        val local = scope.get<GuardianCacheImpl> { parametersOf(userId) }
        // The constructor expects the API before the cache, so the arguments must stay in this
        // order.
        return GuardianRepositoryImpl(remote, local)
    }
}
