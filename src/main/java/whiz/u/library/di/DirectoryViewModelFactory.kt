/*
 * Creates the directory view model from the directory repository that Koin resolves in the scope,
 * the same type built by the directory repository factory.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.DirectoryRepositoryImpl
import whiz.u.library.data.view_model.DirectoryViewModel

internal val DirectoryViewModelFactory: (Scope, DefinitionParameters) -> DirectoryViewModel =
    { scope, parameters ->
        val repository = scope.get<DirectoryRepositoryImpl>()
        DirectoryViewModel(
            repository,
        )
    }
