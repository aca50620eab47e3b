/*
 * Supplies AnnouncementCacheImpl to Koin through a singleton function object whose invoke builds
 * the cache without any per-user argument.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.AnnouncementCacheImpl

/**
 * Factory for creating AnnouncementCacheImpl instances.
 */
object AnnouncementCacheFactory : (Scope, DefinitionParameters) -> AnnouncementCacheImpl {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): AnnouncementCacheImpl {
        // Nothing is read from parameters, so callers may pass none.
        return AnnouncementCacheImpl()
    }
}
