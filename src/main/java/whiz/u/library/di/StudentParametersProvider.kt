/*
 * Wraps one user id into Koin definition parameters, producing a new parameter set on every call.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

internal class StudentParametersProvider(private val userId: String) : () -> DefinitionParameters {
    override fun invoke(): DefinitionParameters {
        return parametersOf(userId)
    }
}
