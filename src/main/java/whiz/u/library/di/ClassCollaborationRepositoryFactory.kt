/*
 * Koin definition that assembles a ClassCollaborationRepositoryImpl from its cache and API
 * implementations, both looked up in the resolving scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.ClassCollaborationCacheImpl
import whiz.u.library.data.remote.impl.ClassCollaborationApiImpl
import whiz.u.library.data.repository.impl.ClassCollaborationRepositoryImpl

/**
 * Arguments are positional, with the cache first and then the API; the module registers this as
 * single, so the repository is created once.
 */
val ClassCollaborationRepositoryFactory:
        (
        Scope, DefinitionParameters
    ) -> ClassCollaborationRepositoryImpl =
    { scope: Scope, parameters: DefinitionParameters ->
        ClassCollaborationRepositoryImpl(
            scope.get<ClassCollaborationCacheImpl>(),
            scope.get<ClassCollaborationApiImpl>()
        )
    }
