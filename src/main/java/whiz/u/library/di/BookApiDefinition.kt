/*
 * Gives Koin a definition function returning a new BookApiImpl; its constructor takes no arguments
 * and nothing is resolved.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.remote.impl.BookApiImpl

internal object BookApiDefinition :
    Function2<Scope, DefinitionParameters, BookApiImpl> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): BookApiImpl = BookApiImpl()
}
