/*
 * Gives Koin a definition function for AdvisingAppointmentRepositoryImpl, which wraps the
 * appointment API looked up from the same scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.AdvisingAppointmentApiImpl
import whiz.u.library.data.repository.impl.AdvisingAppointmentRepositoryImpl

internal object AdvisingAppointmentRepositoryDefinition :
    Function2<Scope, DefinitionParameters, AdvisingAppointmentRepositoryImpl> {
    /**
     * scope.get resolves AdvisingAppointmentApiImpl by its concrete type, so that exact type must
     * be registered in the scope or resolution fails.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): AdvisingAppointmentRepositoryImpl =
        AdvisingAppointmentRepositoryImpl(
            scope.get<AdvisingAppointmentApiImpl>(),
        )
}
