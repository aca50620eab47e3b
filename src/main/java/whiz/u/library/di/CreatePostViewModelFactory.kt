/*
 * Creates the post creation view model by resolving the class collaboration repository from the
 * Koin scope and passing it to the constructor.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.ClassCollaborationRepositoryImpl
import whiz.u.library.data.view_model.CreatePostViewModel

internal val CreatePostViewModelFactory: (Scope, DefinitionParameters) -> CreatePostViewModel =
    { scope, parameters ->
        CreatePostViewModel(scope.get<ClassCollaborationRepositoryImpl>())
    }
