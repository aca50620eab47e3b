/*
 * Builds the student profile repository for Koin from a cache and an API resolved from the scope
 * without parameters. Unlike the student repository definition, the cache here receives no user
 * id, and the incoming parameters are ignored.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.local.impl.StudentProfileCacheImpl
import whiz.u.library.data.remote.impl.StudentProfileApiImpl
import whiz.u.library.data.repository.impl.StudentProfileRepositoryImpl

/**
 * Definition for [StudentProfileRepositoryImpl]
 *
 */
internal object StudentProfileRepositoryDefinition : Function2<Scope, DefinitionParameters, StudentProfileRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): StudentProfileRepositoryImpl {
        val cache = scope.get<StudentProfileCacheImpl>()
        val api = scope.get<StudentProfileApiImpl>()

        return StudentProfileRepositoryImpl(cache, api)
    }
}
