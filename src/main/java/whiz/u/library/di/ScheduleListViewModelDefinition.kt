/*
 * Koin definition that expects a String user id as its first parameter. It passes the id, wrapped
 * in a parameter supplier, to resolve the planner repository for the schedule list view model.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.PlannerRepositoryImpl
import whiz.u.library.data.view_model.ScheduleListViewModel

internal fun ScheduleListViewModelDefinition() = { scope: Scope, parameters: DefinitionParameters ->
    val userId = parameters.component1<String>()
    ScheduleListViewModel(
        scope.get<PlannerRepositoryImpl>(parameters = ScheduleListParameters(userId))
    )
}
