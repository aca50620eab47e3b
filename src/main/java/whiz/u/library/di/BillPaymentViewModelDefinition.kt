/*
 * Koin definition producing a BillPaymentViewModel whose single dependency, PaymentRepositoryImpl,
 * is resolved from the current scope by concrete class.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import whiz.u.library.data.repository.impl.PaymentRepositoryImpl
import whiz.u.library.data.view_model.BillPaymentViewModel

val BillPaymentViewModelDefinition: Scope.(DefinitionParameters) -> BillPaymentViewModel = {
    BillPaymentViewModel(get<PaymentRepositoryImpl>())
}
