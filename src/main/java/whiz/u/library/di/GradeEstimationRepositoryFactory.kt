/*
 * Builds a grade estimation repository whose cache is resolved with the caller's user id and whose
 * API is resolved without parameters, both from the given Koin scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.GradeEstimationCacheImpl
import whiz.u.library.data.remote.impl.GradeEstimationApiImpl
import whiz.u.library.data.repository.impl.GradeEstimationRepositoryImpl

internal object GradeEstimationRepositoryFactory : (Scope, DefinitionParameters) -> GradeEstimationRepositoryImpl {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GradeEstimationRepositoryImpl {
        // Reading the first definition parameter fails when the caller passes no parameters.
        val userId: String = parameters.component1()
        
        val localCache = scope.get<GradeEstimationCacheImpl> { parametersOf(userId) }
        val api = scope.get<GradeEstimationApiImpl>()
        return GradeEstimationRepositoryImpl(localCache, api)
    }
}
