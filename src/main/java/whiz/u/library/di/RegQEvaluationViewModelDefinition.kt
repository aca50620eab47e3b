/*
 * Koin definition lambda that builds the evaluation view model around the RegQ repository from the
 * same scope, ignoring definition parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.RegQRepositoryImpl
import whiz.u.library.data.view_model.RegQEvaluationViewModel

internal fun RegQEvaluationViewModelDefinition() = { scope: Scope, _: DefinitionParameters ->
    RegQEvaluationViewModel(scope.get<RegQRepositoryImpl>())
}
