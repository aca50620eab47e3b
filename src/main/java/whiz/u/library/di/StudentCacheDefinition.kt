/*
 * Koin definition function that builds a StudentCacheImpl from the parameters passed at
 * resolution.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.StudentCacheImpl

internal object StudentCacheDefinition : (Scope, DefinitionParameters) -> StudentCacheImpl {
    override fun invoke(scope: Scope, params: DefinitionParameters): StudentCacheImpl {
        // Only the first definition parameter is used, and the caller must supply it.
        return StudentCacheImpl(params.component1())
    }
}
