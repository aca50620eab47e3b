/*
 * Gives Koin a definition function that returns a new AnnouncementApiImpl built with no arguments
 * and no lookups in the scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.AnnouncementApiImpl

internal object AnnouncementApiDefinition : Function2<Scope, DefinitionParameters, AnnouncementApiImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AnnouncementApiImpl {
        return AnnouncementApiImpl()
    }
}
