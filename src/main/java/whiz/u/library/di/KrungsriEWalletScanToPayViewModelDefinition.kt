/*
 * Supplies the Koin definition lambda for the scan-to-pay view model, injecting the wallet
 * repository resolved from the scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.KrungsriEWalletRepositoryImpl
import whiz.u.library.data.view_model.KrungsriEWalletScanToPayViewModel

/**
 * The lookup is by KClass, so KrungsriEWalletRepositoryImpl itself must be registered, not only an
 * interface it implements.
 */
val KrungsriEWalletScanToPayViewModelDefinition: Function2<Scope, DefinitionParameters, KrungsriEWalletScanToPayViewModel> = { scope: Scope, _: DefinitionParameters ->
    KrungsriEWalletScanToPayViewModel(walletRepository = scope.get(KrungsriEWalletRepositoryImpl::class))
}
