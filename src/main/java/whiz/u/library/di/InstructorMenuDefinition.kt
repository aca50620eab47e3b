/*
 * Builds the instructor menu view model from the profile, notification and instructor
 * repositories. Only the instructor repository is given the user id, which is read from the first
 * definition parameter and passed through a parameters provider. The other two are resolved from
 * the scope without parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.InstructorRepositoryImpl
import whiz.u.library.data.repository.impl.NotificationRepositoryImpl
import whiz.u.library.data.repository.impl.ProfileRepositoryImpl
import whiz.u.library.data.view_model.InstructorMenuViewModel

object InstructorMenuDefinition : (Scope, DefinitionParameters) -> InstructorMenuViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): InstructorMenuViewModel {
        val userId: String = parameters.component1()

        val profileRepository: ProfileRepositoryImpl = scope.get()
        val notificationRepository: NotificationRepositoryImpl = scope.get()
        // Wrapping the id in a provider lets the instructor repository's definition read it as its
        // own first parameter.
        val instructorRepository: InstructorRepositoryImpl = scope.get(
            parameters = InstructorMenuParametersProvider(
                userId
            )
        )

        return InstructorMenuViewModel(
            profileRepository = profileRepository,
            notificationRepository = notificationRepository,
            instructorRepository = instructorRepository
        )
    }
}
