/*
 * Koin definition for ClassActivityViewModel that resolves ClassCollaborationRepositoryImpl and
 * ClassMemberRepositoryImpl from the scope and passes them to the constructor in that order.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import whiz.u.library.data.repository.impl.ClassCollaborationRepositoryImpl
import whiz.u.library.data.repository.impl.ClassMemberRepositoryImpl
import whiz.u.library.data.view_model.ClassActivityViewModel

val ClassActivityViewModelDefinition: Scope.(DefinitionParameters) -> ClassActivityViewModel = {
    ClassActivityViewModel(get<ClassCollaborationRepositoryImpl>(),
        get<ClassMemberRepositoryImpl>())
}
