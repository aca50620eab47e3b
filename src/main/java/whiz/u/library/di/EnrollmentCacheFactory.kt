package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.EnrollmentCacheImpl

/**
 * Factory for creating EnrollmentCacheImpl instances with userId scoping.
 *
 * The cache is scoped to a specific userId.
 */
object EnrollmentCacheFactory : (Scope, DefinitionParameters) -> EnrollmentCacheImpl {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): EnrollmentCacheImpl {
        // The first definition parameter must be the userId String; a missing or wrongly typed
        // value fails here.
        val userId: String = parameters.component1()
        return EnrollmentCacheImpl(userId)
    }
}
