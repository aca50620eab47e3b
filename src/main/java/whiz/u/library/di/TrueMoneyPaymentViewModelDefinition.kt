/*
 * Creates a TrueMoneyPaymentViewModel around a TrueMoneyPaymentRepositoryImpl resolved from the
 * Koin scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.TrueMoneyPaymentRepositoryImpl
import whiz.u.library.data.view_model.TrueMoneyPaymentViewModel

object TrueMoneyPaymentViewModelDefinition : Function2<Scope, DefinitionParameters, TrueMoneyPaymentViewModel> {
    /**
     * The passed params are unused, so the repository is fetched without parameters.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): TrueMoneyPaymentViewModel {
        return TrueMoneyPaymentViewModel(scope.get<TrueMoneyPaymentRepositoryImpl>())
    }
}
