/*
 * Builds the notification inbox view model for one user: the first definition parameter, a user id
 * that may be null, is forwarded as the parameter for resolving the repository, which then feeds
 * the view model.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.NotificationInboxRepositoryImpl
import whiz.u.library.data.view_model.NotificationInboxViewModel

/**
 * Because the id is typed String?, a null passed by the caller is accepted here and forwarded
 * unchanged.
 */
val NotificationInboxViewModelDefinition: Function2<Scope, DefinitionParameters, NotificationInboxViewModel> = 
    { scope: Scope, params: DefinitionParameters ->
        val userId: String? = params.component1()
        // The repository is resolved with the user id as its definition parameter
        val repository: NotificationInboxRepositoryImpl = scope.get<NotificationInboxRepositoryImpl> { parametersOf(userId) }
        NotificationInboxViewModel(repository)
    }
