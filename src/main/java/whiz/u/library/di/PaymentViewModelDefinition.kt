/*
 * Builds the payment view model around a PaymentRepositoryImpl resolved from the Koin scope,
 * ignoring any definition parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.PaymentRepositoryImpl
import whiz.u.library.data.view_model.PaymentViewModel

val PaymentViewModelDefinition: Function2<Scope, DefinitionParameters, PaymentViewModel> = 
    { scope: Scope, _: DefinitionParameters ->
        val repository: PaymentRepositoryImpl = scope.get<PaymentRepositoryImpl>()
        PaymentViewModel(repository)
    }
