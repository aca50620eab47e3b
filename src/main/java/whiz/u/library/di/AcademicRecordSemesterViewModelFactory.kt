/*
 * Koin definition that builds an AcademicRecordSemesterViewModel and forwards the caller's user id
 * to the StudentRepositoryImpl lookup.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.StudentRepositoryImpl
import whiz.u.library.data.view_model.AcademicRecordSemesterViewModel

val AcademicRecordSemesterViewModelFactory:
        (
        Scope, DefinitionParameters
    ) -> AcademicRecordSemesterViewModel =
    { scope: Scope, parameters: DefinitionParameters ->
        val userId = parameters.component1<String>()
        AcademicRecordSemesterViewModel(
            scope.get<StudentRepositoryImpl>(
                parameters = AcademicRecordSemesterParameters(
                    userId
                )
            )
        )
    }
