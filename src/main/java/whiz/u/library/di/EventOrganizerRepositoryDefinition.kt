/*
 * Builds the Koin definition that creates an event organizer repository, resolving its API
 * dependency from the calling scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.EventOrganizerApiImpl
import whiz.u.library.data.repository.impl.EventOrganizerRepositoryImpl

/**
 * Needs the concrete EventOrganizerApiImpl registered in the scope, since it is looked up by that
 * class; definition parameters are ignored.
 */
val EventOrganizerRepositoryDefinition: Function2<Scope, DefinitionParameters, EventOrganizerRepositoryImpl> = 
           { scope: Scope, _: DefinitionParameters ->
               val api: EventOrganizerApiImpl = scope.get<EventOrganizerApiImpl>()
               EventOrganizerRepositoryImpl(eventOrganizerApi = api)
           }
