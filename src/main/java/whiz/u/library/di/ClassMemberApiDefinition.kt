/*
 * Gives Koin a definition function returning a new ClassMemberApiImpl; its constructor takes no
 * arguments and nothing is resolved.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.ClassMemberApiImpl

internal object ClassMemberApiDefinition : Function2<Scope, DefinitionParameters, ClassMemberApiImpl> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): ClassMemberApiImpl = ClassMemberApiImpl()
}
