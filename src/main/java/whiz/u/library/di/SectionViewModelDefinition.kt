/*
 * Creates a SectionViewModel around a SectionRepositoryImpl resolved from the Koin scope, with no
 * parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.SectionRepositoryImpl
import whiz.u.library.data.view_model.SectionViewModel

object SectionViewModelDefinition : Function2<Scope, DefinitionParameters, SectionViewModel> {
    /**
     * The passed params are ignored.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): SectionViewModel {
        return SectionViewModel(scope.get<SectionRepositoryImpl>())
    }
}
