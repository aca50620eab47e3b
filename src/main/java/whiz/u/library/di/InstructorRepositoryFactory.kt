/*
 * Builds an instructor repository from a cache and a remote API resolved from the Koin scope; only
 * the cache is resolved with parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.InstructorCacheImpl
import whiz.u.library.data.remote.impl.InstructorApiImpl
import whiz.u.library.data.repository.impl.InstructorRepositoryImpl

internal object InstructorRepositoryFactory : (Scope, DefinitionParameters) -> InstructorRepositoryImpl {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): InstructorRepositoryImpl {
        // The first definition parameter is the user id; a missing parameter makes resolution
        // fail.
        val userId: String = parameters.component1()
        
        val cache = scope.get<InstructorCacheImpl> { parametersOf(userId) }
        val api = scope.get<InstructorApiImpl>()
        return InstructorRepositoryImpl(cache, api)
    }
}
