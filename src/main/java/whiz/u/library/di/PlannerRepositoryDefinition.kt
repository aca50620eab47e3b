/*
 * Builds the planner repository for Koin. The caller's user id is forwarded to the planner cache
 * definition through a parameter provider, and the API is resolved with no parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.PlannerCacheImpl
import whiz.u.library.data.remote.impl.PlannerApiImpl
import whiz.u.library.data.repository.impl.PlannerRepositoryImpl

/**
 * Definition for [PlannerRepositoryImpl]
 *
 */
internal object PlannerRepositoryDefinition : Function2<Scope, DefinitionParameters, PlannerRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PlannerRepositoryImpl {
        // Expects the user id as the first definition parameter.
        val userId: String = parameters.component1()
        // The provider passes the user id on to the cache's own definition.
        val cache = scope.get<PlannerCacheImpl>(parameters = PlannerParametersProvider(userId))
        val api = scope.get<PlannerApiImpl>()
        return PlannerRepositoryImpl(cache, api)
    }
}
