/*
 * Koin definition that builds the payment-list repository around one API resolved from the scope;
 * the definition parameters are never read, so callers need pass none, and each call constructs a
 * new repository object.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.PaymentListApiImpl
import whiz.u.library.data.repository.impl.PaymentListRepositoryImpl

/**
 * Definition for [PaymentListRepositoryImpl]
 *
 */
internal object PaymentListRepositoryDefinition : Function2<Scope, DefinitionParameters, PaymentListRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PaymentListRepositoryImpl {
        val api = scope.get<PaymentListApiImpl>()
        return PaymentListRepositoryImpl(api)
    }
}
