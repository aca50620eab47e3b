/*
 * Creates an AdvisingCourseViewModel whose course repository is resolved from the Koin scope with
 * the caller's user id.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.CourseRepositoryImpl
import whiz.u.library.data.view_model.AdvisingCourseViewModel

internal object AdvisingCourseViewModelFactory : (Scope, DefinitionParameters) -> AdvisingCourseViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AdvisingCourseViewModel {
        val (userId: String) = parameters
        // The course repository is requested with the same single-String parameter list that
        // CourseRepositoryFactory destructures.
        return AdvisingCourseViewModel(scope.get<CourseRepositoryImpl> { parametersOf(userId) })
    }
}
