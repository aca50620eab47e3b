/*
 * Koin definition that builds an AdviseeExaminationViewModel and hands the caller's user id on to
 * the AdviseeRepositoryImpl lookup.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.AdviseeRepositoryImpl
import whiz.u.library.data.view_model.AdviseeExaminationViewModel

val AdviseeExaminationViewModelFactory:
        (
        Scope, DefinitionParameters
    ) -> AdviseeExaminationViewModel =
    { scope: Scope, parameters: DefinitionParameters ->
        val userId = parameters.component1<String>()
        AdviseeExaminationViewModel(
            scope.get<AdviseeRepositoryImpl>(
                parameters = AdviseeExaminationParameters(
                    userId
                )
            )
        )
    }
