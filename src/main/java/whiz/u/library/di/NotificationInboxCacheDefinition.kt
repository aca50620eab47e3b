/*
 * Koin definition function that builds a NotificationInboxCacheImpl from the caller's parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.NotificationInboxCacheImpl

internal object NotificationInboxCacheDefinition : (Scope, DefinitionParameters) -> NotificationInboxCacheImpl {
    override fun invoke(scope: Scope, params: DefinitionParameters): NotificationInboxCacheImpl {
        // The first definition parameter goes straight to the constructor, so whoever resolves
        // this definition must pass at least one parameter.
        return NotificationInboxCacheImpl(params.component1())
    }
}
