/*
 * Koin definition for the payment list view model; the repository is resolved from the scope by
 * its concrete type and parameters are ignored.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.PaymentListRepositoryImpl
import whiz.u.library.data.view_model.PaymentListViewModel

val PaymentListViewModelDefinition: Function2<Scope, DefinitionParameters, PaymentListViewModel> = 
    { scope: Scope, _: DefinitionParameters ->
        PaymentListViewModel(paymentListRepository = scope.get<PaymentListRepositoryImpl>())
    }
