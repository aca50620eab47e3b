/*
 * Gives Koin a definition function that builds an EnrollmentApiImpl with no constructor arguments
 * and no dependencies from the scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.EnrollmentApiImpl

internal object EnrollmentApiDefinition : Function2<Scope, DefinitionParameters, EnrollmentApiImpl> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): EnrollmentApiImpl = EnrollmentApiImpl()
}
