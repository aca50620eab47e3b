/*
 * Koin definition function that builds a NotificationInboxApiImpl with no dependencies, making a
 * new instance each time it is invoked.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import whiz.u.library.data.remote.impl.NotificationInboxApiImpl

internal object NotificationInboxApiDefinition: (Scope, DefinitionParameters) -> NotificationInboxApiImpl {
    override fun invoke(p1: Scope, p2: DefinitionParameters): NotificationInboxApiImpl = NotificationInboxApiImpl()
}
