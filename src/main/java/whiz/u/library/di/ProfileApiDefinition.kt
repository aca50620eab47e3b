/*
 * Koin definition function that builds a ProfileApiImpl from the Android Context held by the Koin
 * scope.
 */
package whiz.u.library.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import whiz.u.library.data.remote.impl.ProfileApiImpl

internal object ProfileApiDefinition: (Scope, DefinitionParameters) -> ProfileApiImpl {
    /**
     * androidContext() throws unless Koin was started with an Android context.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): ProfileApiImpl =
        ProfileApiImpl(p1.androidContext())
}
