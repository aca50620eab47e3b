/*
 * Builds a ClassMemberCacheImpl with no constructor arguments; invoke does not look at the scope
 * or the parameters passed to it.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.ClassMemberCacheImpl

object ClassMemberCacheFactory : (Scope, DefinitionParameters) -> ClassMemberCacheImpl {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ClassMemberCacheImpl {
        return ClassMemberCacheImpl()
    }
}
