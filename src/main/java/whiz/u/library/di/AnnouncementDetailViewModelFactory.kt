/*
 * Creates an AnnouncementDetailViewModel from the announcement repository in the Koin scope, and
 * unlike the user-keyed factories it reads no definition parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.AnnouncementRepositoryImpl
import whiz.u.library.data.view_model.AnnouncementDetailViewModel

internal object AnnouncementDetailViewModelFactory : (Scope, DefinitionParameters) -> AnnouncementDetailViewModel {
    override fun invoke(scope: Scope, it: DefinitionParameters): AnnouncementDetailViewModel {
        // The repository is resolved without parameters, so no user id reaches it.
        return AnnouncementDetailViewModel(scope.get<AnnouncementRepositoryImpl>())
    }
}
