/*
 * Koin definition that creates an AcademicCalendarViewModel backed by the scope's
 * AcademicCalendarRepositoryImpl, which is a single, so every such view model shares one
 * repository.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.AcademicCalendarRepositoryImpl
import whiz.u.library.data.view_model.AcademicCalendarViewModel

val AcademicCalendarViewModelFactory:
        (
        Scope, DefinitionParameters
    ) -> AcademicCalendarViewModel =
    { scope: Scope, parameters: DefinitionParameters ->
        AcademicCalendarViewModel(
            scope.get<AcademicCalendarRepositoryImpl>()
        )
    }
