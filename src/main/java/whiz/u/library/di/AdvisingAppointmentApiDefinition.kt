/*
 * Gives Koin a definition function for AdvisingAppointmentApiImpl, passing the Android context
 * held by the Koin scope into its constructor.
 */
package whiz.u.library.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.AdvisingAppointmentApiImpl

internal object AdvisingAppointmentApiDefinition :
    Function2<Scope, DefinitionParameters, AdvisingAppointmentApiImpl> {
    /**
     * scope.androidContext() only works if the Android context was registered when Koin was
     * started; otherwise the lookup throws.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): AdvisingAppointmentApiImpl = AdvisingAppointmentApiImpl(scope.androidContext())
}
