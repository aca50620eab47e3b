/*
 * Creates the event detail view model around the event repository resolved from the scope, the
 * same repository type the event list and scanner factories use.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.EventRepositoryImpl
import whiz.u.library.data.view_model.EventDetailViewModel

internal val EventDetailViewModelFactory: (Scope, DefinitionParameters) -> EventDetailViewModel =
    { scope, parameters ->
        val repository = scope.get<EventRepositoryImpl>()
        EventDetailViewModel(
            repository,
        )
    }
