/*
 * Koin definition function that builds a KrungsriEWalletTransferApiImpl with no dependencies, so
 * nothing is resolved from the scope and each invocation returns a new instance.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import whiz.u.library.data.remote.impl.KrungsriEWalletTransferApiImpl

internal object KrungsriEWalletTransferApiDefinition: (Scope, DefinitionParameters) -> KrungsriEWalletTransferApiImpl {
    override fun invoke(p1: Scope, p2: DefinitionParameters): KrungsriEWalletTransferApiImpl = KrungsriEWalletTransferApiImpl()
}
