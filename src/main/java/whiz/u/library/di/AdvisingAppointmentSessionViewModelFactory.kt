/*
 * Koin definition that creates an AdvisingAppointmentSessionViewModel around the scope's
 * AdvisingAppointmentRepositoryImpl, the same repository type used by the appointment and
 * time-slot view models.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.AdvisingAppointmentRepositoryImpl
import whiz.u.library.data.view_model.AdvisingAppointmentSessionViewModel

val AdvisingAppointmentSessionViewModelFactory:
        (
        Scope, DefinitionParameters
    ) -> AdvisingAppointmentSessionViewModel =
    { scope: Scope, parameters: DefinitionParameters ->
        AdvisingAppointmentSessionViewModel(
            scope.get<AdvisingAppointmentRepositoryImpl>()
        )
    }
