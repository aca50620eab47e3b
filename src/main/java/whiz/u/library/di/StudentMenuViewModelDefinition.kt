/*
 * Builds a StudentMenuViewModel from three repositories taken from the Koin scope, and passes the
 * user id from the incoming parameters to just one of them.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.NotificationRepositoryImpl
import whiz.u.library.data.repository.impl.ProfileRepositoryImpl
import whiz.u.library.data.repository.impl.StudentRepositoryImpl
import whiz.u.library.data.view_model.StudentMenuViewModel

object StudentMenuViewModelDefinition : Function2<Scope, DefinitionParameters, StudentMenuViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): StudentMenuViewModel {
        // Position 0 of params must hold the String user id.
        val (userId: String) = params
        // Only the StudentRepositoryImpl lookup gets the id; the notification and profile
        // repositories are resolved without parameters, in constructor order.
        return StudentMenuViewModel(
            scope.get<NotificationRepositoryImpl>(),
            scope.get<StudentRepositoryImpl>(parameters = StudentMenuProfileParameters(userId)),
            scope.get<ProfileRepositoryImpl>(),
        )
    }
}
