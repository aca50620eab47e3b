/*
 * Builds this payment repository for Koin around a single API resolved from the scope. The
 * definition parameters are accepted only to fit the Function2 shape, and each call constructs a
 * new repository object.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.TrueMoneyPaymentApiImpl
import whiz.u.library.data.repository.impl.TrueMoneyPaymentRepositoryImpl

/**
 * Definition for [TrueMoneyPaymentRepositoryImpl]
 *
 */
internal object TrueMoneyPaymentRepositoryDefinition : Function2<Scope, DefinitionParameters, TrueMoneyPaymentRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TrueMoneyPaymentRepositoryImpl {
        val api = scope.get<TrueMoneyPaymentApiImpl>()

        return TrueMoneyPaymentRepositoryImpl(api)
    }
}
