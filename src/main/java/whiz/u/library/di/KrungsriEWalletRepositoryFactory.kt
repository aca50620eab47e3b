/*
 * Builds a Krungsri e-wallet repository around a single remote API resolved from the Koin scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.KrungsriEWalletApiImpl
import whiz.u.library.data.repository.impl.KrungsriEWalletRepositoryImpl

internal object KrungsriEWalletRepositoryFactory : (Scope, DefinitionParameters) -> KrungsriEWalletRepositoryImpl {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): KrungsriEWalletRepositoryImpl {
        // The definition parameters are ignored, so callers need not supply a user id.
        return KrungsriEWalletRepositoryImpl(scope.get<KrungsriEWalletApiImpl>())
    }
}
