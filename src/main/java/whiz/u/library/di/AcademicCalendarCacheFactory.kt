/*
 * Builds an AcademicCalendarCacheImpl for Koin; the scope and definition parameters are ignored,
 * so every invocation yields a fresh, parameterless instance.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.AcademicCalendarCacheImpl

object AcademicCalendarCacheFactory : (Scope, DefinitionParameters) -> AcademicCalendarCacheImpl {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): AcademicCalendarCacheImpl = AcademicCalendarCacheImpl()
}
