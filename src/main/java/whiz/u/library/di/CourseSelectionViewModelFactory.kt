/*
 * Builds the course selection view model and forwards a user id from the caller into the course
 * repository's own Koin resolution.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.CourseRepositoryImpl
import whiz.u.library.data.view_model.CourseSelectionViewModel

/**
 * The caller must supply the user id as the first definition parameter.
 */
internal val CourseSelectionViewModelFactory: (Scope, DefinitionParameters) -> CourseSelectionViewModel =
    { scope, parameters ->
        val userId: String = parameters.component1()
        CourseSelectionViewModel(scope.get<CourseRepositoryImpl> { parametersOf(userId) })
    }
