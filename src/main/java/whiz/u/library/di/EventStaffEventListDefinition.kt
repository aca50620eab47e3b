/*
 * Koin definition that builds the event staff event list view model from the staff repository
 * found in the scope. The definition parameters passed in are never read.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.EventStaffRepositoryImpl
import whiz.u.library.data.view_model.EventStaffEventListViewModel

object EventStaffEventListDefinition : (Scope, DefinitionParameters) -> EventStaffEventListViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): EventStaffEventListViewModel {
        val repository: EventStaffRepositoryImpl = scope.get()

        return EventStaffEventListViewModel(repository)
    }
}
