/*
 * Creates the wallet view model from the wallet repository resolved in the calling scope; the
 * scan-to-pay and main view models resolve the same repository type.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.KrungsriEWalletRepositoryImpl
import whiz.u.library.data.view_model.KrungsriEWalletViewModel

/**
 * The type requested from scope.get is inferred from the local's declared type.
 */
val KrungsriEWalletViewModelDefinition: Function2<Scope, DefinitionParameters, KrungsriEWalletViewModel> = 
    { scope: Scope, _: DefinitionParameters ->
        val repository: KrungsriEWalletRepositoryImpl = scope.get()
        KrungsriEWalletViewModel(repository)
    }
