/*
 * Gives Koin a builder for CourseSearchCacheImpl that needs no user or other definition parameter.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.CourseSearchCacheImpl

/**
 * Factory for creating CourseSearchCacheImpl instances.
 */
object CourseSearchCacheFactory : (Scope, DefinitionParameters) -> CourseSearchCacheImpl {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): CourseSearchCacheImpl {
        // Each call constructs a separate instance, and the scope and parameters go unused.
        return CourseSearchCacheImpl()
    }
}
