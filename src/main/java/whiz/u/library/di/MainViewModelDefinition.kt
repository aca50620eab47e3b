/*
 * Wires MainViewModel to the wallet repository resolved from the Koin scope; any definition
 * parameters passed in are discarded.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.KrungsriEWalletRepositoryImpl
import whiz.u.library.data.view_model.MainViewModel

val MainViewModelDefinition: Function2<Scope, DefinitionParameters, MainViewModel> = 
    { scope: Scope, _: DefinitionParameters ->
        MainViewModel(scope.get<KrungsriEWalletRepositoryImpl>())
    }
