/*
 * Koin definition function that builds a ProfileCacheImpl with no arguments, ignoring both the
 * scope and any definition parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.ProfileCacheImpl

internal object ProfileCacheDefinition : (Scope, DefinitionParameters) -> ProfileCacheImpl {
    override fun invoke(scope: Scope, params: DefinitionParameters): ProfileCacheImpl {
        return ProfileCacheImpl()
    }
}
