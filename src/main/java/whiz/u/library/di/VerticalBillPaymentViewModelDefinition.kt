/*
 * Creates a VerticalBillPaymentViewModel around the same repository type that
 * TUBillPaymentViewModel uses, TUBillPaymentRepositoryImpl.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.TUBillPaymentRepositoryImpl
import whiz.u.library.data.view_model.VerticalBillPaymentViewModel

object VerticalBillPaymentViewModelDefinition : Function2<Scope, DefinitionParameters, VerticalBillPaymentViewModel> {
    /**
     * The incoming params are ignored, so the repository is resolved without parameters.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): VerticalBillPaymentViewModel {
        return VerticalBillPaymentViewModel(scope.get<TUBillPaymentRepositoryImpl>())
    }
}
