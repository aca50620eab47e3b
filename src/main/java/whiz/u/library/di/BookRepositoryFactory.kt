/*
 * Assembles a BookRepositoryImpl from a user-specific BookCacheImpl and a BookApiImpl, both
 * resolved from the same Koin scope the factory is invoked with.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.BookCacheImpl
import whiz.u.library.data.remote.impl.BookApiImpl
import whiz.u.library.data.repository.impl.BookRepositoryImpl

object BookRepositoryFactory : (Scope, DefinitionParameters) -> BookRepositoryImpl {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): BookRepositoryImpl {
        // The first definition parameter must be a String userId, and it is read before the cache
        // because the cache's own definition needs it.
        val userId: String = parameters.component1()
        // The cache is resolved for the given userId
        val cache = scope.get<BookCacheImpl> { parametersOf(userId) }
        // The API is resolved without parameters, unlike the cache.
        val api = scope.get<BookApiImpl>()
        return BookRepositoryImpl(cache, api)
    }
}
