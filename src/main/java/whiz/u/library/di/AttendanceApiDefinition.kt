/*
 * Gives Koin a definition function that builds an AttendanceApiImpl with no constructor arguments
 * and no dependencies from the scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.AttendanceApiImpl

internal object AttendanceApiDefinition : Function2<Scope, DefinitionParameters, AttendanceApiImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AttendanceApiImpl {
        return AttendanceApiImpl()
    }
}
