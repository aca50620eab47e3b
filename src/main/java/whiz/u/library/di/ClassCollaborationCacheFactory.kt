/*
 * Provides ClassCollaborationCacheImpl as a Koin builder function. Unlike the userId-keyed cache
 * factories, it takes no arguments and ignores its scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.ClassCollaborationCacheImpl

object ClassCollaborationCacheFactory : (Scope, DefinitionParameters) -> ClassCollaborationCacheImpl {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ClassCollaborationCacheImpl {
        return ClassCollaborationCacheImpl()
    }
}
