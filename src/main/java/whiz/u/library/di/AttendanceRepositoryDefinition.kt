/*
 * Koin definition function that builds an AttendanceRepositoryImpl around the AttendanceApiImpl
 * resolved from the calling scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import whiz.u.library.data.remote.impl.AttendanceApiImpl
import whiz.u.library.data.repository.impl.AttendanceRepositoryImpl

internal object AttendanceRepositoryDefinition: (Scope, DefinitionParameters) -> AttendanceRepositoryImpl {
    override fun invoke(p1: Scope, p2: DefinitionParameters): AttendanceRepositoryImpl {
        // Resolution throws if no AttendanceApiImpl is registered in this Koin graph.
        return AttendanceRepositoryImpl(p1.get<AttendanceApiImpl>())
    }
}
