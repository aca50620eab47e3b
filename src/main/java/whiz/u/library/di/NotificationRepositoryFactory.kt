/*
 * Builds a notification repository around a single remote API resolved from the Koin scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.NotificationApiImpl
import whiz.u.library.data.repository.impl.NotificationRepositoryImpl

internal object NotificationRepositoryFactory : (Scope, DefinitionParameters) -> NotificationRepositoryImpl {
    /**
     * The definition parameters are not read, so no user id is needed.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): NotificationRepositoryImpl =
        NotificationRepositoryImpl(scope.get<NotificationApiImpl>())
}
