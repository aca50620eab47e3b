/*
 * Builds the CourseRepositoryImpl by combining a course cache tied to the caller's user id with a
 * course API resolved from the same Koin scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.CourseCacheImpl
import whiz.u.library.data.remote.impl.CourseApiImpl
import whiz.u.library.data.repository.impl.CourseRepositoryImpl

internal object CourseRepositoryFactory : (Scope, DefinitionParameters) -> CourseRepositoryImpl {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CourseRepositoryImpl {
        // Expects the user id String as the first parameter, the shape
        // AdvisingCourseViewModelFactory passes.
        val (userId: String) = parameters
        // Only the cache receives the user id, while the API is resolved without parameters.
        return CourseRepositoryImpl(
            scope.get<CourseCacheImpl> { parametersOf(userId) },
            scope.get<CourseApiImpl>()
        )
    }
}
