/*
 * Gives Koin a definition function returning a new EventApiImpl; its constructor takes no
 * arguments and nothing is resolved.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.EventApiImpl

internal object EventApiDefinition : Function2<Scope, DefinitionParameters, EventApiImpl> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): EventApiImpl = EventApiImpl()
}
