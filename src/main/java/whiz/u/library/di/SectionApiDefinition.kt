/*
 * Koin definition function that creates a dependency-free SectionApiImpl, returning a new instance
 * on every invocation.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import whiz.u.library.data.remote.impl.SectionApiImpl

internal object SectionApiDefinition: (Scope, DefinitionParameters) -> SectionApiImpl {
    override fun invoke(p1: Scope, p2: DefinitionParameters): SectionApiImpl = SectionApiImpl()
}
