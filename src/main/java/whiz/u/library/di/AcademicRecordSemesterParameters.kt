/*
 * Adapts one user id into a Koin parameters supplier, producing a new parametersOf(userId) on each
 * invoke.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

class AcademicRecordSemesterParameters(
    private val userId: String
) : () -> DefinitionParameters {
    override fun invoke(): DefinitionParameters = parametersOf(userId)
}
