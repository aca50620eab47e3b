/*
 * Builds the staff attendee info summary view model from the event staff repository, unlike the
 * attendee summary factory, which takes the general event repository.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.EventStaffRepositoryImpl
import whiz.u.library.data.view_model.EventStaffAttendeeInfoSummaryViewModel

internal val EventStaffAttendeeInfoSummaryViewModelFactory: (Scope, DefinitionParameters) -> EventStaffAttendeeInfoSummaryViewModel =
    { scope, parameters ->
        EventStaffAttendeeInfoSummaryViewModel(
            scope.get<EventStaffRepositoryImpl>(),
        )
    }
