package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.NewsRepositoryImpl
import whiz.u.library.data.view_model.NewsViewModel

// ViewModel Definitions
val NewsViewModelDefinition: Function2<Scope, DefinitionParameters, NewsViewModel> = 
    { scope: Scope, _: DefinitionParameters ->
        val repository: NewsRepositoryImpl = scope.get<NewsRepositoryImpl>()
        NewsViewModel(repository)
    }
