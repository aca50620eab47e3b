/*
 * Koin definition lambda that builds the history view model around the RegQ repository from the
 * same scope, ignoring definition parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.RegQRepositoryImpl
import whiz.u.library.data.view_model.RegQHistoryViewModel

internal fun RegQHistoryViewModelDefinition() = { scope: Scope, _: DefinitionParameters ->
    RegQHistoryViewModel(scope.get<RegQRepositoryImpl>())
}
