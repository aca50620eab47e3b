/*
 * Builds an AdviseeGradeRecordViewModel from a user id, resolving its advisee repository from the
 * given Koin scope with that same id.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.AdviseeRepositoryImpl
import whiz.u.library.data.view_model.AdviseeGradeRecordViewModel

internal object AdviseeGradeRecordViewModelFactory : (Scope, DefinitionParameters) -> AdviseeGradeRecordViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AdviseeGradeRecordViewModel {
        // The caller must pass the user id as the first definition parameter, typed as a String.
        val (userId: String) = parameters
        return AdviseeGradeRecordViewModel(scope.get<AdviseeRepositoryImpl> { parametersOf(userId) })
    }
}
