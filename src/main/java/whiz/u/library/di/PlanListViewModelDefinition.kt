/*
 * Creates the plan list view model for a given user: the first definition parameter is read as a
 * non-null String and passed on as the parameter for resolving the planner repository.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.PlannerRepositoryImpl
import whiz.u.library.data.view_model.PlanListViewModel

/**
 * PlannerParametersProvider produces exactly this parameter shape.
 */
val PlanListViewModelDefinition: Function2<Scope, DefinitionParameters, PlanListViewModel> = 
          { scope: Scope, params: DefinitionParameters ->
              val userId: String = params.component1()
              // The repository is resolved with the user id as its definition parameter
              val repository: PlannerRepositoryImpl = scope.get<PlannerRepositoryImpl> { parametersOf(userId) }
              PlanListViewModel(plannerRepository = repository)
          }
