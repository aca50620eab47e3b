/*
 * Packs a fixed user id into Koin definition parameters on demand.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

/**
 * Matches the () -> DefinitionParameters shape that Koin accepts as a parameters lambda.
 */
class PlannerParametersProvider(private val userId: String) : Function0<DefinitionParameters> {
    override fun invoke(): DefinitionParameters = parametersOf(userId)
}
