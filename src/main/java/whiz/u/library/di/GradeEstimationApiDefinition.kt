/*
 * Koin definition function that builds a GradeEstimationApiImpl with no dependencies, making a new
 * instance each time it is invoked.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import whiz.u.library.data.remote.impl.GradeEstimationApiImpl

internal object GradeEstimationApiDefinition: (Scope, DefinitionParameters) -> GradeEstimationApiImpl {
    override fun invoke(p1: Scope, p2: DefinitionParameters): GradeEstimationApiImpl = GradeEstimationApiImpl()
}
