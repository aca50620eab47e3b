package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.CourseCacheImpl

/**
 * Factory for creating CourseCacheImpl instances with userId scoping.
 *
 * The cache is scoped to a specific userId.
 */
object CourseCacheFactory : (Scope, DefinitionParameters) -> CourseCacheImpl {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): CourseCacheImpl {
        // The first definition parameter must be the userId String; a missing or wrongly typed
        // value fails here.
        val userId: String = parameters.component1()
        return CourseCacheImpl(userId)
    }
}
