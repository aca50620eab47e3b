/*
 * Gives Koin a definition function for AnnouncementRepositoryImpl, wiring it to the Android
 * context plus a cache and an API object taken from the scope.
 */
package whiz.u.library.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.AnnouncementCacheImpl
import whiz.u.library.data.remote.impl.AnnouncementApiImpl
import whiz.u.library.data.repository.impl.AnnouncementRepositoryImpl

internal object AnnouncementRepositoryDefinition :
    Function2<Scope, DefinitionParameters, AnnouncementRepositoryImpl> {
    /**
     * The cache and the API are resolved by their concrete Impl types, so both must be registered,
     * and the Android context must be set at Koin start.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AnnouncementRepositoryImpl {
        return AnnouncementRepositoryImpl(
            scope.androidContext(),
            scope.get<AnnouncementCacheImpl>(),
            scope.get<AnnouncementApiImpl>(),
        )
    }
}
