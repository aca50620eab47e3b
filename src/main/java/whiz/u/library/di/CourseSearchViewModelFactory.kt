/*
 * Koin factory that builds the course search view model from the course search repository resolved
 * in the current scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.CourseSearchRepositoryImpl
import whiz.u.library.data.view_model.CourseSearchViewModel

internal val CourseSearchViewModelFactory: (Scope, DefinitionParameters) -> CourseSearchViewModel =
    { scope, _ ->
        CourseSearchViewModel(scope.get<CourseSearchRepositoryImpl>())
    }
