/*
 * Builds the section repository for Koin from a cache and an API, both resolved from the scope
 * without parameters. The incoming definition parameters go unused, and each call constructs a new
 * repository object.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.SectionCacheImpl
import whiz.u.library.data.remote.impl.SectionApiImpl
import whiz.u.library.data.repository.impl.SectionRepositoryImpl

/**
 * Definition for [SectionRepositoryImpl]
 *
 */
internal object SectionRepositoryDefinition : Function2<Scope, DefinitionParameters, SectionRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SectionRepositoryImpl {
        val cache = scope.get<SectionCacheImpl>()
        val api = scope.get<SectionApiImpl>()

        return SectionRepositoryImpl(cache, api)
    }
}
