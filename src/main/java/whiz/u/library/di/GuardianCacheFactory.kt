/*
 * Creates a GuardianCacheImpl for the requested user by reading the userId from the definition
 * parameters and passing it to the constructor.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.GuardianCacheImpl

object GuardianCacheFactory : (Scope, DefinitionParameters) -> GuardianCacheImpl {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): GuardianCacheImpl {
        val userId: String = parameters.component1()
        return GuardianCacheImpl(userId)
    }
}
