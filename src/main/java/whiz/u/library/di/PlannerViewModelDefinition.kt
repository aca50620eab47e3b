/*
 * Builds the planner view model for the user id given as the first definition parameter, resolving
 * a PlannerRepositoryImpl with that same id, just as the plan list definition does.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.PlannerRepositoryImpl
import whiz.u.library.data.view_model.PlannerViewModel

/**
 * The id is typed String, so callers must pass a non-null value.
 */
val PlannerViewModelDefinition: Function2<Scope, DefinitionParameters, PlannerViewModel> = 
           { scope: Scope, params: DefinitionParameters ->
               val userId: String = params.component1()
               // The repository is resolved with the user id as its definition parameter
               val repository: PlannerRepositoryImpl = scope.get<PlannerRepositoryImpl> { parametersOf(userId) }
               PlannerViewModel(plannerRepository = repository)
           }
