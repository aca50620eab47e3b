/*
 * Koin definition function that creates a dependency-free PaymentApiImpl, returning a new instance
 * on every invocation.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import whiz.u.library.data.remote.impl.PaymentApiImpl

internal object PaymentApiDefinition: (Scope, DefinitionParameters) -> PaymentApiImpl {
    override fun invoke(p1: Scope, p2: DefinitionParameters): PaymentApiImpl = PaymentApiImpl()
}
