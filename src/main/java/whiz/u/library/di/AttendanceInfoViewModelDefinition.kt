/*
 * Koin definition producing an AttendanceInfoViewModel; it asks the scope for
 * AttendanceRepositoryImpl by its concrete class and ignores definition parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import whiz.u.library.data.repository.impl.AttendanceRepositoryImpl
import whiz.u.library.data.view_model.AttendanceInfoViewModel

val AttendanceInfoViewModelDefinition: Scope.(DefinitionParameters) -> AttendanceInfoViewModel = {
    AttendanceInfoViewModel(get<AttendanceRepositoryImpl>())
}
