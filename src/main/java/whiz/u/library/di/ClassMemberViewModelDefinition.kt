/*
 * Koin definition for ClassMemberViewModel that takes ClassCollaborationRepositoryImpl first and
 * ClassMemberRepositoryImpl second, both resolved from the current scope by concrete class.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import whiz.u.library.data.repository.impl.ClassCollaborationRepositoryImpl
import whiz.u.library.data.repository.impl.ClassMemberRepositoryImpl
import whiz.u.library.data.view_model.ClassMemberViewModel

val ClassMemberViewModelDefinition: Scope.(DefinitionParameters) -> ClassMemberViewModel = {
    ClassMemberViewModel(get<ClassCollaborationRepositoryImpl>(),
        get<ClassMemberRepositoryImpl>())
}
