/*
 * Gives Koin a definition function returning a new ChangePasswordApiImpl built without arguments,
 * so it depends on nothing in the scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.ChangePasswordApiImpl

internal object ChangePasswordApiDefinition : Function2<Scope, DefinitionParameters, ChangePasswordApiImpl> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): ChangePasswordApiImpl = ChangePasswordApiImpl()
}
