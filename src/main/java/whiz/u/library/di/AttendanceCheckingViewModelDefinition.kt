/*
 * Koin definition lambda that builds an AttendanceCheckingViewModel, resolving the concrete
 * AttendanceRepositoryImpl from the current scope as its only dependency.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import whiz.u.library.data.repository.impl.AttendanceRepositoryImpl
import whiz.u.library.data.view_model.AttendanceCheckingViewModel

val AttendanceCheckingViewModelDefinition: Scope.(DefinitionParameters) -> AttendanceCheckingViewModel = {
    AttendanceCheckingViewModel(get<AttendanceRepositoryImpl>())
}
