/*
 * Builds the RegQ repository for Koin around a single API resolved from the scope. The definition
 * parameters are accepted only to fit the Function2 shape and are never read.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.RegQApiImpl
import whiz.u.library.data.repository.impl.RegQRepositoryImpl

/**
 * Definition for [RegQRepositoryImpl]
 *
 */
internal object RegQRepositoryDefinition : Function2<Scope, DefinitionParameters, RegQRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RegQRepositoryImpl {
        val api = scope.get<RegQApiImpl>()

        return RegQRepositoryImpl(api)
    }
}
