/*
 * Adapts one user id into a Koin parameters supplier, rebuilding parametersOf(userId) per invoke.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

class AdviseeExaminationParameters(
    private val userId: String
) : () -> DefinitionParameters {
    override fun invoke(): DefinitionParameters = parametersOf(userId)
}
