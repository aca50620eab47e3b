/*
 * Koin definition that reads a String user id as the first definition parameter. It passes the id
 * on, wrapped in a parameter supplier, to resolve the planner repository given to the rename view
 * model.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.PlannerRepositoryImpl
import whiz.u.library.data.view_model.PlanScheduleRenameViewModel

internal fun PlanScheduleRenameViewModelDefinition() = { scope: Scope, parameters: DefinitionParameters ->
    val userId = parameters.component1<String>()
    PlanScheduleRenameViewModel(
        scope.get<PlannerRepositoryImpl>(parameters = PlanScheduleRenameParameters(userId))
    )
}
