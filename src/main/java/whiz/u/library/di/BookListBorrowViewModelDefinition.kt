/*
 * Koin definition that creates a BookListBorrowViewModel for one user, destructuring the user id
 * from the first definition parameter as a String.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

import whiz.u.library.data.repository.impl.BookRepositoryImpl
import whiz.u.library.data.view_model.BookListBorrowViewModel

val BookListBorrowViewModelDefinition: Scope.(DefinitionParameters) -> BookListBorrowViewModel = { (userId: String) ->
    BookListBorrowViewModel(get<BookRepositoryImpl> {
        // Passes that same userId on as the parameter of the BookRepositoryImpl definition.
        parametersOf(userId)
    })
}
