/*
 * Builds an examination repository from a cache and a remote API resolved from the Koin scope; its
 * function type lets it serve as a Koin definition.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.ExaminationCacheImpl
import whiz.u.library.data.remote.impl.ExaminationApiImpl
import whiz.u.library.data.repository.impl.ExaminationRepositoryImpl

internal object ExaminationRepositoryFactory : (Scope, DefinitionParameters) -> ExaminationRepositoryImpl {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ExaminationRepositoryImpl {
        val userId: String = parameters.component1()
        
        // Only the cache receives the user id as its definition parameter.
        val cache = scope.get<ExaminationCacheImpl> { parametersOf(userId) }
        val api = scope.get<ExaminationApiImpl>()
        return ExaminationRepositoryImpl(cache, api)
    }
}
