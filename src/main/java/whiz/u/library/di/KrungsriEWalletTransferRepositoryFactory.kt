/*
 * Builds a Krungsri e-wallet transfer repository that wraps only a remote API, resolved from the
 * Koin scope with no parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.KrungsriEWalletTransferApiImpl
import whiz.u.library.data.repository.impl.KrungsriEWalletTransferRepositoryImpl

internal object KrungsriEWalletTransferRepositoryFactory : (Scope, DefinitionParameters) -> KrungsriEWalletTransferRepositoryImpl {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): KrungsriEWalletTransferRepositoryImpl {
        // Any definition parameters passed in are ignored; no user id is read.
        return KrungsriEWalletTransferRepositoryImpl(scope.get<KrungsriEWalletTransferApiImpl>())
    }
}
