/*
 * Builds the event staff menu view model from three repositories: event, event staff and
 * organizer. Each is resolved from the scope without parameters, and the definition parameters are
 * never read.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.EventOrganizerRepositoryImpl
import whiz.u.library.data.repository.impl.EventRepositoryImpl
import whiz.u.library.data.repository.impl.EventStaffRepositoryImpl
import whiz.u.library.data.view_model.EventStaffMenuViewModel

object EventStaffMenuDefinition : (Scope, DefinitionParameters) -> EventStaffMenuViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): EventStaffMenuViewModel {
        val eventRepository: EventRepositoryImpl = scope.get()
        val eventStaffRepository: EventStaffRepositoryImpl = scope.get()
        val eventOrganizerRepository: EventOrganizerRepositoryImpl = scope.get()

        // The arguments are positional, so their order must match the view model constructor:
        // event, then staff, then organizer.
        return EventStaffMenuViewModel(
            eventRepository,
            eventStaffRepository,
            eventOrganizerRepository
        )
    }
}
