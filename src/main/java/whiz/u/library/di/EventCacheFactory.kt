/*
 * Creates EventCacheImpl instances for Koin, constructing each one directly without reading from
 * the scope or the definition parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.EventCacheImpl

/**
 * Factory for creating EventCacheImpl instances.
 */
object EventCacheFactory : (Scope, DefinitionParameters) -> EventCacheImpl {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): EventCacheImpl {
        return EventCacheImpl()
    }
}
