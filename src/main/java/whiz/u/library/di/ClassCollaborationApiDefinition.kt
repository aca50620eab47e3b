/*
 * Gives Koin a definition function for ClassCollaborationApiImpl, handing it the Android context
 * that the Koin scope holds.
 */
package whiz.u.library.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.ClassCollaborationApiImpl

internal object ClassCollaborationApiDefinition :
    Function2<Scope, DefinitionParameters, ClassCollaborationApiImpl> {
    /**
     * The Android context must have been registered with Koin at startup; if it was not,
     * scope.androidContext() throws here.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): ClassCollaborationApiImpl =
        ClassCollaborationApiImpl(scope.androidContext())
}
