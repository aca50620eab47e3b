/*
 * Builds a notification inbox repository from a cache and a remote API, both resolved from the
 * Koin scope the factory is invoked with.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.NotificationInboxCacheImpl
import whiz.u.library.data.remote.impl.NotificationInboxApiImpl
import whiz.u.library.data.repository.impl.NotificationInboxRepositoryImpl

internal object NotificationInboxRepositoryFactory : (Scope, DefinitionParameters) -> NotificationInboxRepositoryImpl {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): NotificationInboxRepositoryImpl {
        // The first definition parameter is the user id, which may be null; with no parameter
        // resolution fails.
        val userId: String? = parameters.component1()
        
        // A null user id is still wrapped by parametersOf and passed on, so the cache definition
        // must accept a nullable first parameter.
        val cache = scope.get<NotificationInboxCacheImpl> { parametersOf(userId) }
        val api = scope.get<NotificationInboxApiImpl>()
        return NotificationInboxRepositoryImpl(cache, api)
    }
}
