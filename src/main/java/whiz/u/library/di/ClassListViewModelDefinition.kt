/*
 * Koin definition producing a ClassListViewModel from the scope's
 * ClassCollaborationRepositoryImpl, with no use of definition parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import whiz.u.library.data.repository.impl.ClassCollaborationRepositoryImpl
import whiz.u.library.data.view_model.ClassListViewModel

val ClassListViewModelDefinition: Scope.(DefinitionParameters) -> ClassListViewModel = {
    ClassListViewModel(get<ClassCollaborationRepositoryImpl>())
}
