package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.AdvisingCacheImpl

/**
 * Factory for creating AdvisingCacheImpl instances with userId scoping.
 *
 * The cache is scoped to a specific userId.
 */
object AdvisingCacheFactory : (Scope, DefinitionParameters) -> AdvisingCacheImpl {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): AdvisingCacheImpl {
        // The first definition parameter must be the userId String; a missing or wrongly typed
        // value fails here.
        val userId: String = parameters.component1()
        return AdvisingCacheImpl(userId)
    }
}
