/*
 * Koin definition function that builds a NewsCacheImpl with no arguments, ignoring both the scope
 * and any definition parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.NewsCacheImpl

internal object NewsCacheDefinition : (Scope, DefinitionParameters) -> NewsCacheImpl {
    override fun invoke(scope: Scope, params: DefinitionParameters): NewsCacheImpl {
        return NewsCacheImpl()
    }
}
