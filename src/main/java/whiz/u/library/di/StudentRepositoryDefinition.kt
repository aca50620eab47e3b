/*
 * Builds the student repository for Koin. The caller's user id is forwarded to the student cache
 * definition through a parameter provider, and the API is resolved with no parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.StudentCacheImpl
import whiz.u.library.data.remote.impl.StudentApiImpl
import whiz.u.library.data.repository.impl.StudentRepositoryImpl

/**
 * Definition for [StudentRepositoryImpl]
 *
 */
internal object StudentRepositoryDefinition : Function2<Scope, DefinitionParameters, StudentRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): StudentRepositoryImpl {
        // Expects the user id as the first definition parameter.
        val userId: String = parameters.component1()
        // The provider passes the user id on to the cache's own definition.
        val cache = scope.get<StudentCacheImpl>(parameters = StudentParametersProvider(userId))
        val api = scope.get<StudentApiImpl>()
        return StudentRepositoryImpl(cache, api)
    }
}
