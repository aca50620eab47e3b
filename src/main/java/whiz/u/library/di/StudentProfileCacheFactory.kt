/*
 * Koin definition that constructs a StudentProfileCacheImpl with no dependencies; the module
 * registers it as single, so one instance is shared.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.StudentProfileCacheImpl

val StudentProfileCacheFactory:
        (
        Scope, DefinitionParameters
    ) -> StudentProfileCacheImpl =
    { scope: Scope, parameters: DefinitionParameters ->
        StudentProfileCacheImpl()
    }
