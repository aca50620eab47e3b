/*
 * Builds the current schedule view model; the first definition parameter, a user id string, is
 * passed on to resolve the advisee repository for that user.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.AdviseeRepositoryImpl
import whiz.u.library.data.view_model.CurrentScheduleViewModel

internal val CurrentScheduleViewModelFactory: (Scope, DefinitionParameters) -> CurrentScheduleViewModel =
    { scope, parameters ->
        val userId: String = parameters.component1()
        CurrentScheduleViewModel(scope.get<AdviseeRepositoryImpl> { parametersOf(userId) })
    }
