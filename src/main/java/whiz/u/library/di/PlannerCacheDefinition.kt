/*
 * Koin definition function that builds a PlannerCacheImpl from the parameters passed at
 * resolution.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.PlannerCacheImpl

internal object PlannerCacheDefinition : (Scope, DefinitionParameters) -> PlannerCacheImpl {
    override fun invoke(scope: Scope, params: DefinitionParameters): PlannerCacheImpl {
        // Only the first definition parameter is used, and the caller must supply it.
        return PlannerCacheImpl(params.component1())
    }
}
