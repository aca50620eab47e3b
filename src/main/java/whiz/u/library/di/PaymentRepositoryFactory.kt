/*
 * Builds a payment repository around a remote API resolved from the Koin scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.PaymentApiImpl
import whiz.u.library.data.repository.impl.PaymentRepositoryImpl

internal object PaymentRepositoryFactory : (Scope, DefinitionParameters) -> PaymentRepositoryImpl {
    /**
     * No user id or other parameter is read.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PaymentRepositoryImpl =
        PaymentRepositoryImpl(scope.get<PaymentApiImpl>())
}
