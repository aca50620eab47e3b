/*
 * Koin definition that constructs a TodayCacheImpl with no dependencies; registered as single, so
 * callers share one instance.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.TodayCacheImpl

val TodayCacheFactory:
        (
        Scope, DefinitionParameters
    ) -> TodayCacheImpl =
    { scope: Scope, parameters: DefinitionParameters ->
        TodayCacheImpl()
    }
