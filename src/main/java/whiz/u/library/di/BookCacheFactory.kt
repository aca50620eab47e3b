package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.BookCacheImpl

/**
 * Factory for creating BookCacheImpl instances with userId scoping.
 *
 * The cache is scoped to a specific userId.
 *
 * Usage:
 * ```kotlin
 * val cache = scope.get<BookCacheImpl> { parametersOf(userId) }
 * ```
 */
object BookCacheFactory : (Scope, DefinitionParameters) -> BookCacheImpl {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): BookCacheImpl {
        // Callers must supply the userId as the first parameter, as BookRepositoryFactory does;
        // otherwise resolution fails here.
        val userId: String = parameters.component1()
        return BookCacheImpl(userId)
    }
}
