/*
 * Builds an advisee repository from a cache and a remote API, both resolved from the Koin scope it
 * is invoked with.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.AdviseeCacheImpl
import whiz.u.library.data.remote.impl.AdviseeApiImpl
import whiz.u.library.data.repository.impl.AdviseeRepositoryImpl

internal object AdviseeRepositoryFactory : (Scope, DefinitionParameters) -> AdviseeRepositoryImpl {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AdviseeRepositoryImpl {
        val userId: String = parameters.component1()
        
        // The user id from the first definition parameter is passed on to the cache definition.
        val remoteAdvisees = scope.get<AdviseeCacheImpl> { parametersOf(userId) }
        val remoteOne = scope.get<AdviseeApiImpl>()
        return AdviseeRepositoryImpl(remoteAdvisees, remoteOne)
    }
}
