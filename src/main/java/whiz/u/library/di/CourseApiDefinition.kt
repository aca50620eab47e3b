/*
 * Gives Koin a definition function that builds a CourseApiImpl with no constructor arguments and
 * no lookups in the scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.CourseApiImpl

internal object CourseApiDefinition :
    Function2<Scope, DefinitionParameters, CourseApiImpl> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): CourseApiImpl = CourseApiImpl()
}
