/*
 * Builds the event attendee info summary view model and hands it the event repository resolved
 * from the Koin scope; definition parameters are not used.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.EventRepositoryImpl
import whiz.u.library.data.view_model.EventAttendeeInfoSummaryViewModel

internal val EventAttendeeInfoSummaryViewModelFactory: (Scope, DefinitionParameters) -> EventAttendeeInfoSummaryViewModel =
    { scope, parameters ->
        EventAttendeeInfoSummaryViewModel(
            scope.get<EventRepositoryImpl>(),
        )
    }
