/*
 * Koin definition that creates an AdvisingAppointmentViewModel around the scope's
 * AdvisingAppointmentRepositoryImpl, a repository type shared with the session and time-slot view
 * models.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.AdvisingAppointmentRepositoryImpl
import whiz.u.library.data.view_model.AdvisingAppointmentViewModel

val AdvisingAppointmentViewModelFactory:
        (
        Scope, DefinitionParameters
    ) -> AdvisingAppointmentViewModel =
    { scope: Scope, parameters: DefinitionParameters ->
        AdvisingAppointmentViewModel(
            scope.get<AdvisingAppointmentRepositoryImpl>()
        )
    }
