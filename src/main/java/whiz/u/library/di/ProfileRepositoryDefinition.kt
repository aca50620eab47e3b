/*
 * Builds the profile repository for Koin from a cache and an API, both resolved from the scope
 * without parameters. The incoming definition parameters go unused, and each call constructs a new
 * repository object.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.ProfileCacheImpl
import whiz.u.library.data.remote.impl.ProfileApiImpl
import whiz.u.library.data.repository.impl.ProfileRepositoryImpl

/**
 * Definition for [ProfileRepositoryImpl]
 *
 */
internal object ProfileRepositoryDefinition : Function2<Scope, DefinitionParameters, ProfileRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProfileRepositoryImpl {
        val cache = scope.get<ProfileCacheImpl>()
        val api = scope.get<ProfileApiImpl>()

        return ProfileRepositoryImpl(cache, api)
    }
}
