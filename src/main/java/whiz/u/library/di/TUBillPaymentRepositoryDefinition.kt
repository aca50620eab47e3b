/*
 * Builds the TUBill payment repository for Koin around a single API resolved from the scope. The
 * definition parameters are never read, so callers need pass none, and each call constructs a new
 * repository.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.TUBillPaymentApiImpl
import whiz.u.library.data.repository.impl.TUBillPaymentRepositoryImpl

/**
 * Definition for [TUBillPaymentRepositoryImpl]
 *
 */
internal object TUBillPaymentRepositoryDefinition : Function2<Scope, DefinitionParameters, TUBillPaymentRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TUBillPaymentRepositoryImpl {
        val api = scope.get<TUBillPaymentApiImpl>()

        return TUBillPaymentRepositoryImpl(api)
    }
}
