/*
 * Koin definition that assembles an AcademicCalendarRepositoryImpl from a cache implementation and
 * an API implementation, both resolved from the same scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.AcademicCalendarCacheImpl
import whiz.u.library.data.remote.impl.AcademicCalendarApiImpl
import whiz.u.library.data.repository.impl.AcademicCalendarRepositoryImpl

/**
 * Arguments are positional, with the cache first and then the API; RepositoryDataModule registers
 * this with single, so it runs once per Koin context.
 */
val AcademicCalendarRepositoryFactory:
        (
        Scope, DefinitionParameters
    ) -> AcademicCalendarRepositoryImpl =
    { scope: Scope, parameters: DefinitionParameters ->
        AcademicCalendarRepositoryImpl(
            scope.get<AcademicCalendarCacheImpl>(),
            scope.get<AcademicCalendarApiImpl>()
        )
    }
