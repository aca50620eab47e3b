/*
 * Koin definition function that builds a StudentProfileApiImpl from the Android Context held by
 * the Koin scope.
 */
package whiz.u.library.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import whiz.u.library.data.remote.impl.StudentProfileApiImpl

internal object StudentProfileApiDefinition: (Scope, DefinitionParameters) -> StudentProfileApiImpl {
    /**
     * androidContext() throws unless the Koin application was started with an Android context.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): StudentProfileApiImpl =
        StudentProfileApiImpl(p1.androidContext())
}
