/*
 * Creates the news list view model from the news repository in the Koin scope, the same repository
 * type NewsViewModel resolves.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.NewsRepositoryImpl
import whiz.u.library.data.view_model.NewsListViewModel

val NewsListViewModelDefinition: Function2<Scope, DefinitionParameters, NewsListViewModel> = 
    { scope: Scope, _: DefinitionParameters ->
        val repository: NewsRepositoryImpl = scope.get<NewsRepositoryImpl>()
        NewsListViewModel(repository)
    }
