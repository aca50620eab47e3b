/*
 * Koin definition that creates a BookListReturnViewModel for one user, destructuring the user id
 * from the first definition parameter as a String.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

import whiz.u.library.data.repository.impl.BookRepositoryImpl
import whiz.u.library.data.view_model.BookListReturnViewModel

val BookListReturnViewModelDefinition: Scope.(DefinitionParameters) -> BookListReturnViewModel = { (userId: String) ->
    BookListReturnViewModel(get<BookRepositoryImpl> {
        // Forwards the same userId as the parameter of the BookRepositoryImpl definition.
        parametersOf(userId)
    })
}
