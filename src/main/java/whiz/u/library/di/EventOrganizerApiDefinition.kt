/*
 * Gives Koin a definition function that builds an EventOrganizerApiImpl with no constructor
 * arguments, so nothing is looked up in the scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.EventOrganizerApiImpl

internal object EventOrganizerApiDefinition :
    Function2<Scope, DefinitionParameters, EventOrganizerApiImpl> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): EventOrganizerApiImpl = EventOrganizerApiImpl()
}
