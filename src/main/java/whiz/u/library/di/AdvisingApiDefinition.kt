/*
 * Gives Koin a definition function for AdvisingApiImpl; invoke constructs a fresh instance without
 * arguments, so it resolves nothing from the scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.AdvisingApiImpl

internal object AdvisingApiDefinition : Function2<Scope, DefinitionParameters, AdvisingApiImpl> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): AdvisingApiImpl = AdvisingApiImpl()
}
