/*
 * Builds an InstructorCacheImpl for the userId supplied as the first definition parameter; the
 * Koin scope itself is never used.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.InstructorCacheImpl

object InstructorCacheFactory : (Scope, DefinitionParameters) -> InstructorCacheImpl {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): InstructorCacheImpl {
        // The value is read with component1, so only the first parameter matters.
        val userId: String = parameters.component1()
        return InstructorCacheImpl(userId)
    }
}
