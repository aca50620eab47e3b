/*
 * Builds the advising repository for Koin. The user id from the caller's parameters is forwarded
 * to the cache definition, while the API is resolved without parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.AdvisingCacheImpl
import whiz.u.library.data.remote.impl.AdvisingApiImpl
import whiz.u.library.data.repository.impl.AdvisingRepositoryImpl

/**
 * Definition for [AdvisingRepositoryImpl]
 *
 */
internal object AdvisingRepositoryDefinition : Function2<Scope, DefinitionParameters, AdvisingRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AdvisingRepositoryImpl {
        // The caller must pass the user id as the first definition parameter.
        val userId: String = parameters.component1()
        // The provider hands the user id on, so the cache definition can read it as its own
        // parameter.
        val cache = scope.get<AdvisingCacheImpl>(parameters = AdvisingParametersProvider(userId))
        val api = scope.get<AdvisingApiImpl>()
        return AdvisingRepositoryImpl(cache, api)
    }
}
