/*
 * Koin definition that builds a ContactInformationViewModel from a ProfileRepositoryImpl and an
 * InstructorRepositoryImpl, reading the user id as a String from the first definition parameter.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

import whiz.u.library.data.repository.impl.InstructorRepositoryImpl
import whiz.u.library.data.repository.impl.ProfileRepositoryImpl
import whiz.u.library.data.view_model.ContactInformationViewModel

val ContactInformationViewModelDefinition: Scope.(DefinitionParameters) -> ContactInformationViewModel = { (userId: String) ->
    ContactInformationViewModel(get<ProfileRepositoryImpl>(), get<InstructorRepositoryImpl> {
        // Only the instructor repository receives the user id; the profile repository is resolved
        // without parameters.
        parametersOf(userId)
    })
}
