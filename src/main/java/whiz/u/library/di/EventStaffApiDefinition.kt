/*
 * Gives Koin a definition function that builds an EventStaffApiImpl with no constructor arguments
 * and no dependencies from the scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.EventStaffApiImpl

internal object EventStaffApiDefinition : Function2<Scope, DefinitionParameters, EventStaffApiImpl> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): EventStaffApiImpl = EventStaffApiImpl()
}
