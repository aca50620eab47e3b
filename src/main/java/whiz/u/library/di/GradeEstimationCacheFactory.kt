/*
 * Produces a GradeEstimationCacheImpl bound to the user whose id arrives as the first Koin
 * definition parameter.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.GradeEstimationCacheImpl

/**
 * Factory for creating GradeEstimationCacheImpl instances.
 */
object GradeEstimationCacheFactory : (Scope, DefinitionParameters) -> GradeEstimationCacheImpl {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): GradeEstimationCacheImpl {
        // If the parameter is missing or the first value is not a String, resolution fails here
        // rather than producing an unscoped cache.
        val userId: String = parameters.component1()
        return GradeEstimationCacheImpl(userId)
    }
}
