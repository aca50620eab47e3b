/*
 * Gives Koin a definition function for DirectoryApiImpl, passing in the Android context from the
 * scope, which must have been registered when Koin was started.
 */
package whiz.u.library.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.DirectoryApiImpl

internal object DirectoryApiDefinition : Function2<Scope, DefinitionParameters, DirectoryApiImpl> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): DirectoryApiImpl = DirectoryApiImpl(scope.androidContext())
}
