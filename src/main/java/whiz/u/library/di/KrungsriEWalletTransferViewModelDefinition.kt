/*
 * Defines how Koin builds the wallet transfer view model: resolve the transfer repository from the
 * scope, then pass it to the constructor.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.KrungsriEWalletTransferRepositoryImpl
import whiz.u.library.data.view_model.KrungsriEWalletTransferViewModel

/**
 * Takes no runtime parameters, so callers need not pass any.
 */
val KrungsriEWalletTransferViewModelDefinition: Function2<Scope, DefinitionParameters, KrungsriEWalletTransferViewModel> = 
    { scope: Scope, _: DefinitionParameters ->
        val repository: KrungsriEWalletTransferRepositoryImpl = scope.get<KrungsriEWalletTransferRepositoryImpl>()
        KrungsriEWalletTransferViewModel(repository)
    }
