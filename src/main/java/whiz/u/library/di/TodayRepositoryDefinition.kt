/*
 * Builds the today repository for Koin from an API and a cache, both resolved from the scope
 * without parameters, and ignores the incoming definition parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.TodayCacheImpl
import whiz.u.library.data.remote.impl.TodayApiImpl
import whiz.u.library.data.repository.impl.TodayRepositoryImpl

/**
 * Definition for [TodayRepositoryImpl]
 *
 */
internal object TodayRepositoryDefinition : Function2<Scope, DefinitionParameters, TodayRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TodayRepositoryImpl {
        val api = scope.get<TodayApiImpl>()
        val cache = scope.get<TodayCacheImpl>()

        // Arguments go API first, then cache, which is the reverse of the other cache-backed
        // definitions here.
        return TodayRepositoryImpl(api, cache)
    }
}
