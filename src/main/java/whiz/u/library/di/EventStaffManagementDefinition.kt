/*
 * Koin definition that builds the event staff management view model from the event repository
 * found in the scope. The definition parameters passed in are never read.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.EventRepositoryImpl
import whiz.u.library.data.view_model.EventStaffManagementViewModel

object EventStaffManagementDefinition : (Scope, DefinitionParameters) -> EventStaffManagementViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): EventStaffManagementViewModel {
        val repository: EventRepositoryImpl = scope.get()

        return EventStaffManagementViewModel(repository)
    }
}
