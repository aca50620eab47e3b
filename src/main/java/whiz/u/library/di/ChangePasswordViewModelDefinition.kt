/*
 * Koin definition lambda that builds a ChangePasswordViewModel from the
 * ChangePasswordRepositoryImpl resolved in the current scope, ignoring any definition parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import whiz.u.library.data.repository.impl.ChangePasswordRepositoryImpl
import whiz.u.library.data.view_model.ChangePasswordViewModel

val ChangePasswordViewModelDefinition: Scope.(DefinitionParameters) -> ChangePasswordViewModel = {
    ChangePasswordViewModel(get<ChangePasswordRepositoryImpl>())
}
