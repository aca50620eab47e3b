/*
 * Wraps one user id so a Koin lookup can receive it as a single-value DefinitionParameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

class StudentExaminationParameters(
    private val userId: String,
) : Function0<DefinitionParameters> {
    override operator fun invoke(): DefinitionParameters {
        return parametersOf(userId)
    }
}
