/*
 * Koin definition that assembles a ClassMemberRepositoryImpl from its cache and API
 * implementations, both looked up in the resolving scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.ClassMemberCacheImpl
import whiz.u.library.data.remote.impl.ClassMemberApiImpl
import whiz.u.library.data.repository.impl.ClassMemberRepositoryImpl

/**
 * Arguments are positional, with the cache first and then the API; registered as single, so one
 * repository serves all callers.
 */
val ClassMemberRepositoryFactory:
        (
        Scope, DefinitionParameters
    ) -> ClassMemberRepositoryImpl =
    { scope: Scope, parameters: DefinitionParameters ->
        ClassMemberRepositoryImpl(
            scope.get<ClassMemberCacheImpl>(),
            scope.get<ClassMemberApiImpl>()
        )
    }
