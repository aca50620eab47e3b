/*
 * Builds an ExaminationCacheImpl keyed to one user, whose id is taken from the Koin definition
 * parameters at resolution time.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.ExaminationCacheImpl

object ExaminationCacheFactory : (Scope, DefinitionParameters) -> ExaminationCacheImpl {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ExaminationCacheImpl {
        // Callers must pass a String userId first, for example with parametersOf(userId).
        val userId: String = parameters.component1()
        return ExaminationCacheImpl(userId)
    }
}
