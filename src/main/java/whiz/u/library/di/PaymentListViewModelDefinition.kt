package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.PaymentListRepositoryImpl
import whiz.u.library.data.view_model.PaymentListViewModel

/**
 * Depends on PaymentListRepositoryImpl rather than PaymentRepositoryImpl; any definition
 * parameters supplied are ignored.
 */
val PaymentListViewModelDefinition: Function2<Scope, DefinitionParameters, Any> = 
    { scope: Scope, _: DefinitionParameters ->
        PaymentListViewModel(repository = scope.get<PaymentListRepositoryImpl>())
    }
