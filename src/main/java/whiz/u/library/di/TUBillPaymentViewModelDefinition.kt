/*
 * Creates a TUBillPaymentViewModel around a TUBillPaymentRepositoryImpl resolved from the Koin
 * scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.TUBillPaymentRepositoryImpl
import whiz.u.library.data.view_model.TUBillPaymentViewModel

object TUBillPaymentViewModelDefinition : Function2<Scope, DefinitionParameters, TUBillPaymentViewModel> {
    /**
     * The incoming params are ignored, so the repository lookup takes no parameters.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): TUBillPaymentViewModel {
        return TUBillPaymentViewModel(scope.get<TUBillPaymentRepositoryImpl>())
    }
}
