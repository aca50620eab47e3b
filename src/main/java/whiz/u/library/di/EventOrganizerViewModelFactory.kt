/*
 * Builds the event organizer view model from two repositories resolved in the same scope, the
 * organizer repository and the event repository, passed in that constructor order.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.EventOrganizerRepositoryImpl
import whiz.u.library.data.repository.impl.EventRepositoryImpl
import whiz.u.library.data.view_model.EventOrganizerViewModel

internal val EventOrganizerViewModelFactory: (Scope, DefinitionParameters) -> EventOrganizerViewModel =
    { scope, parameters ->
        EventOrganizerViewModel(
            scope.get<EventOrganizerRepositoryImpl>(),
            scope.get<EventRepositoryImpl>(),
        )
    }
