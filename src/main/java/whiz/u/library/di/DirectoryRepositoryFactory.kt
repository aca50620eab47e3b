/*
 * Koin factory for the directory repository, which wraps the directory API implementation resolved
 * from the same scope; no caller parameters are read.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.DirectoryApiImpl
import whiz.u.library.data.repository.impl.DirectoryRepositoryImpl

internal val DirectoryRepositoryFactory: (Scope, DefinitionParameters) -> DirectoryRepositoryImpl =
    { scope, parameters ->
        DirectoryRepositoryImpl(
            scope.get<DirectoryApiImpl>(),
        )
    }
