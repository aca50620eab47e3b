/*
 * Koin definition lambda that builds the cancel-queue view model around the RegQ repository from
 * the same scope, ignoring definition parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.RegQRepositoryImpl
import whiz.u.library.data.view_model.RegQCancelQueueViewModel

internal fun RegQCancelQueueViewModelDefinition() = { scope: Scope, _: DefinitionParameters ->
    RegQCancelQueueViewModel(scope.get<RegQRepositoryImpl>())
}
