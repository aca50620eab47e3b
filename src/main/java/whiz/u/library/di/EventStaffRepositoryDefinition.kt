/*
 * Builds an EventStaffRepositoryImpl for Koin by resolving its EventStaffApiImpl from the given
 * scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.EventStaffApiImpl
import whiz.u.library.data.repository.impl.EventStaffRepositoryImpl

object EventStaffRepositoryDefinition : Function2<Scope, DefinitionParameters, EventStaffRepositoryImpl> {
    /**
     * The incoming params are ignored, so the API is looked up without any parameters.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): EventStaffRepositoryImpl {
        return EventStaffRepositoryImpl(scope.get<EventStaffApiImpl>())
    }
}
