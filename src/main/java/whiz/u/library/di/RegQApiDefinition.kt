/*
 * Koin definition function that creates a dependency-free RegQApiImpl, returning a new instance on
 * every invocation.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import whiz.u.library.data.remote.impl.RegQApiImpl

internal object RegQApiDefinition: (Scope, DefinitionParameters) -> RegQApiImpl {
    override fun invoke(p1: Scope, p2: DefinitionParameters): RegQApiImpl = RegQApiImpl()
}
