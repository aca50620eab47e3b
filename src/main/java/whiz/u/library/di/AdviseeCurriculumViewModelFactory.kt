/*
 * Koin definition that builds an AdviseeCurriculumViewModel and hands the caller's user id on to
 * the AdviseeRepositoryImpl lookup.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.AdviseeRepositoryImpl
import whiz.u.library.data.view_model.AdviseeCurriculumViewModel

val AdviseeCurriculumViewModelFactory:
        (
        Scope, DefinitionParameters
    ) -> AdviseeCurriculumViewModel =
    { scope: Scope, parameters: DefinitionParameters ->
        val userId = parameters.component1<String>()
        AdviseeCurriculumViewModel(
            scope.get<AdviseeRepositoryImpl>(
                parameters = AdviseeCurriculumParameters(
                    userId
                )
            )
        )
    }
