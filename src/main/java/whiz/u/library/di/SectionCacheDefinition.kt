/*
 * Koin definition function that builds a SectionCacheImpl with no arguments, ignoring both the
 * scope and any definition parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.SectionCacheImpl

internal object SectionCacheDefinition : (Scope, DefinitionParameters) -> SectionCacheImpl {
    override fun invoke(scope: Scope, params: DefinitionParameters): SectionCacheImpl {
        return SectionCacheImpl()
    }
}
