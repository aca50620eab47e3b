/*
 * Holds one user id and, on each call, builds a new Koin parameter list containing only that id.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

internal class RefundInfoParameters(private val userId: String): () -> DefinitionParameters {
    override fun invoke(): DefinitionParameters = parametersOf(userId)
}
