/*
 * Packs a stored user id into Koin definition parameters on each call, for resolving the
 * instructor repository.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

class InstructorClassScheduleParametersProvider(private val userId: String) : () -> DefinitionParameters {
    override fun invoke(): DefinitionParameters {
        return parametersOf(this.userId)
    }
}
