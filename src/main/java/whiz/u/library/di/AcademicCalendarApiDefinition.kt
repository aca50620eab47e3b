/*
 * Gives Koin a definition function that builds an AcademicCalendarApiImpl; each invoke constructs
 * a new instance with no arguments, so nothing from the scope is needed.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.AcademicCalendarApiImpl

internal object AcademicCalendarApiDefinition :
    Function2<Scope, DefinitionParameters, AcademicCalendarApiImpl> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): AcademicCalendarApiImpl = AcademicCalendarApiImpl()
}
