/*
 * Builds an AttendanceClassListViewModel from the scope's AttendanceRepositoryImpl; the lambda
 * ignores its DefinitionParameters, so callers need not pass any.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import whiz.u.library.data.repository.impl.AttendanceRepositoryImpl
import whiz.u.library.data.view_model.AttendanceClassListViewModel

val AttendanceClassListViewModelDefinition: Scope.(DefinitionParameters) -> AttendanceClassListViewModel = {
    AttendanceClassListViewModel(get<AttendanceRepositoryImpl>())
}
