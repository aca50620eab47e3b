/*
 * Koin factory that creates the advising appointment session view model around the advising
 * appointment repository resolved from the scope; caller parameters are not read.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.AdvisingAppointmentRepositoryImpl
import whiz.u.library.data.view_model.CreateAdvisingAppointmentSessionViewModel

internal val CreateAdvisingAppointmentSessionViewModelFactory: (Scope, DefinitionParameters) -> CreateAdvisingAppointmentSessionViewModel =
    { scope, parameters ->
        CreateAdvisingAppointmentSessionViewModel(scope.get<AdvisingAppointmentRepositoryImpl>())
    }
