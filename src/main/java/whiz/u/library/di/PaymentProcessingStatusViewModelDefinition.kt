/*
 * Produces the payment processing status view model, backed by the same PaymentRepositoryImpl type
 * that PaymentViewModel uses; whether both get one instance depends on how that type is
 * registered.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.PaymentRepositoryImpl
import whiz.u.library.data.view_model.PaymentProcessingStatusViewModel

val PaymentProcessingStatusViewModelDefinition: Function2<Scope, DefinitionParameters, PaymentProcessingStatusViewModel> = 
        { scope: Scope, _: DefinitionParameters ->
            val repository: PaymentRepositoryImpl = scope.get<PaymentRepositoryImpl>()
            PaymentProcessingStatusViewModel(paymentRepository = repository)
        }
