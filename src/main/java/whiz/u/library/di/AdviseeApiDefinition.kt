/*
 * Gives Koin a definition function for AdviseeApiImpl; invoke builds a new instance with no
 * constructor arguments and needs no other registered dependency.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.AdviseeApiImpl

internal object AdviseeApiDefinition : Function2<Scope, DefinitionParameters, AdviseeApiImpl> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): AdviseeApiImpl = AdviseeApiImpl()
}
