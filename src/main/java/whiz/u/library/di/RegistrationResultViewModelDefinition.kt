/*
 * Koin definition that reads a String user id from the first parameter and uses it only to resolve
 * the planner repository through a parameter supplier. The payment repository is resolved without
 * parameters, and both repositories are passed to the view model.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.PaymentRepositoryImpl
import whiz.u.library.data.repository.impl.PlannerRepositoryImpl
import whiz.u.library.data.view_model.RegistrationResultViewModel

internal fun RegistrationResultViewModelDefinition() = { scope: Scope, parameters: DefinitionParameters ->
    val userId = parameters.component1<String>()
    RegistrationResultViewModel(
        scope.get<PlannerRepositoryImpl>(parameters = RegistrationResultParameters(userId)),
        scope.get<PaymentRepositoryImpl>()
    )
}
