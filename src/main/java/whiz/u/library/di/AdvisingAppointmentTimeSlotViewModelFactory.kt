/*
 * Koin definition that creates an AdvisingAppointmentTimeSlotViewModel around the scope's
 * AdvisingAppointmentRepositoryImpl, the same repository type used by the appointment and session
 * view models.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.AdvisingAppointmentRepositoryImpl
import whiz.u.library.data.view_model.AdvisingAppointmentTimeSlotViewModel

val AdvisingAppointmentTimeSlotViewModelFactory:
        (
        Scope, DefinitionParameters
    ) -> AdvisingAppointmentTimeSlotViewModel =
    { scope: Scope, parameters: DefinitionParameters ->
        AdvisingAppointmentTimeSlotViewModel(
            scope.get<AdvisingAppointmentRepositoryImpl>()
        )
    }
