/*
 * Koin definition function that builds a KrungsriEWalletApiImpl with no dependencies, making a new
 * instance each time it is invoked.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import whiz.u.library.data.remote.impl.KrungsriEWalletApiImpl

internal object KrungsriEWalletApiDefinition: (Scope, DefinitionParameters) -> KrungsriEWalletApiImpl {
    override fun invoke(p1: Scope, p2: DefinitionParameters): KrungsriEWalletApiImpl = KrungsriEWalletApiImpl()
}
