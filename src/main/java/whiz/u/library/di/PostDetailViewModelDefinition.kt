/*
 * Koin definition lambda that builds the post detail view model. It takes the class collaboration
 * and class member repositories from the calling scope and discards any supplied definition
 * parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.ClassCollaborationRepositoryImpl
import whiz.u.library.data.repository.impl.ClassMemberRepositoryImpl
import whiz.u.library.data.view_model.PostDetailViewModel

internal fun PostDetailViewModelDefinition() = { scope: Scope, _: DefinitionParameters ->
    PostDetailViewModel(
        scope.get<ClassCollaborationRepositoryImpl>(),
        scope.get<ClassMemberRepositoryImpl>()
    )
}
