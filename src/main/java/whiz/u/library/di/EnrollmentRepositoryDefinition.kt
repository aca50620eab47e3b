/*
 * Builds the enrollment repository for one user. The caller must pass the user id as the first
 * definition parameter. That id is handed on to resolve the local cache, while the remote API is
 * resolved with no parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.EnrollmentCacheImpl
import whiz.u.library.data.remote.impl.EnrollmentApiImpl
import whiz.u.library.data.repository.impl.EnrollmentRepositoryImpl

object EnrollmentRepositoryDefinition : (Scope, DefinitionParameters) -> EnrollmentRepositoryImpl {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): EnrollmentRepositoryImpl {
        val userId: String = parameters.component1()
        // Only the cache receives the user id. Wrapping it in a provider lets the cache's own
        // definition read it as its first parameter.
        val local: EnrollmentCacheImpl = scope.get(parameters = EnrollmentRepositoryParametersProvider(userId))
        val remote: EnrollmentApiImpl = scope.get()

        return EnrollmentRepositoryImpl(
            local = local,
            remote = remote
        )
    }
}
