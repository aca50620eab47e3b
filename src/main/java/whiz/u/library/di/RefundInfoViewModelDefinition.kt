/*
 * Koin definition that expects a String user id as its first parameter. It resolves the student
 * repository with that id, passed on through a parameter supplier, and wraps the repository in the
 * refund view model.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.StudentRepositoryImpl
import whiz.u.library.data.view_model.RefundInfoViewModel

internal fun RefundInfoViewModelDefinition() = { scope: Scope, parameters: DefinitionParameters ->
    val userId = parameters.component1<String>()
    RefundInfoViewModel(
        scope.get<StudentRepositoryImpl>(parameters = RefundInfoParameters(userId))
    )
}
