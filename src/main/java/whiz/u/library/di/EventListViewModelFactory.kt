/*
 * Koin factory for the event list view model: the event repository is resolved from the scope
 * first, then passed as the only constructor argument.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.EventRepositoryImpl
import whiz.u.library.data.view_model.EventListViewModel

internal val EventListViewModelFactory: (Scope, DefinitionParameters) -> EventListViewModel =
    { scope, parameters ->
        val repository = scope.get<EventRepositoryImpl>()
        EventListViewModel(
            repository,
        )
    }
