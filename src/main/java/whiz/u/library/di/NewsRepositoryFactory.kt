/*
 * Builds a news repository from a cache and a remote API taken from the Koin scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.NewsCacheImpl
import whiz.u.library.data.remote.impl.NewsApiImpl
import whiz.u.library.data.repository.impl.NewsRepositoryImpl

internal object NewsRepositoryFactory : (Scope, DefinitionParameters) -> NewsRepositoryImpl {
    /**
     * No user id is read, and the cache is resolved without parameters.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): NewsRepositoryImpl =
        NewsRepositoryImpl(scope.get<NewsCacheImpl>(), scope.get<NewsApiImpl>())
}
