/*
 * Gives Koin a definition function that returns a new CourseSearchApiImpl built with no arguments
 * and no scope lookups.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.CourseSearchApiImpl

internal object CourseSearchApiDefinition :
    Function2<Scope, DefinitionParameters, CourseSearchApiImpl> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): CourseSearchApiImpl = CourseSearchApiImpl()
}
