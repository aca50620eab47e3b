/*
 * Koin definition assembling CourseSearchRepositoryImpl from CourseSearchCacheImpl in the local
 * package and CourseSearchApiImpl in the remote package, passed to the constructor in that order.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import whiz.u.library.data.local.impl.CourseSearchCacheImpl
import whiz.u.library.data.remote.impl.CourseSearchApiImpl
import whiz.u.library.data.repository.impl.CourseSearchRepositoryImpl

val CourseSearchRepositoryImplDefinition: Scope.(DefinitionParameters) -> CourseSearchRepositoryImpl = {
    CourseSearchRepositoryImpl(get<CourseSearchCacheImpl>(),
        get<CourseSearchApiImpl>())
}
