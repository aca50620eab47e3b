/*
 * Koin definition that takes the terminal SignalR implementation from the caller as the first
 * definition parameter instead of resolving it. It hands that object, together with the scoped
 * RegQ repository, to the terminal view model.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.RegQTerminalSignalRImpl
import whiz.u.library.data.repository.impl.RegQRepositoryImpl
import whiz.u.library.data.view_model.RegQTerminalViewModel

internal fun RegQTerminalViewModelDefinition() =
    { scope: Scope, parameters: DefinitionParameters ->
        val signalR = parameters.component1<RegQTerminalSignalRImpl>()
        RegQTerminalViewModel(
            scope.get<RegQRepositoryImpl>(),
            signalR
        )
    }
