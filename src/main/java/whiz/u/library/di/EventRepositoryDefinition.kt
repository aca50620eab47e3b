/*
 * Returns a Koin definition lambda that builds the event repository from the cache and API
 * implementations resolved in the same scope, and ignores any definition parameters passed in.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.EventCacheImpl
import whiz.u.library.data.remote.impl.EventApiImpl
import whiz.u.library.data.repository.impl.EventRepositoryImpl

internal fun EventRepositoryDefinition() = { scope: Scope, _: DefinitionParameters ->
    EventRepositoryImpl(
        scope.get<EventCacheImpl>(), scope.get<EventApiImpl>()
    )
}
