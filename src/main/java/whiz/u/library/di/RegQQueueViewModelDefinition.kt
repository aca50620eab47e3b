/*
 * Koin definition that does not resolve the queue SignalR implementation from the scope. The
 * caller must pass it as the first definition parameter, and it is combined with the scoped RegQ
 * repository in the view model.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.RegQQueueSignalRImpl
import whiz.u.library.data.repository.impl.RegQRepositoryImpl
import whiz.u.library.data.view_model.RegQQueueViewModel

internal fun RegQQueueViewModelDefinition() =
    { scope: Scope, parameters: DefinitionParameters ->
        val signalR = parameters.component1<RegQQueueSignalRImpl>()
        RegQQueueViewModel(
            scope.get<RegQRepositoryImpl>(), signalR
        )
    }
