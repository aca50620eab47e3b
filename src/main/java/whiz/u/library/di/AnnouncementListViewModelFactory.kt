/*
 * Creates an AnnouncementListViewModel from the announcement repository found in the Koin scope,
 * without reading the definition parameters the caller passes.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.AnnouncementRepositoryImpl
import whiz.u.library.data.view_model.AnnouncementListViewModel

internal object AnnouncementListViewModelFactory : (Scope, DefinitionParameters) -> AnnouncementListViewModel {
    override fun invoke(scope: Scope, it: DefinitionParameters): AnnouncementListViewModel {
        // No parameters are given to this lookup, so no user id reaches the repository.
        return AnnouncementListViewModel(scope.get<AnnouncementRepositoryImpl>())
    }
}
