/*
 * Creates a SectionDetailViewModel around a SectionRepositoryImpl taken from the Koin scope.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.SectionRepositoryImpl
import whiz.u.library.data.view_model.SectionDetailViewModel

object SectionDetailViewModelDefinition : Function2<Scope, DefinitionParameters, SectionDetailViewModel> {
    /**
     * The incoming params are unused, so the repository is resolved with no parameters.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): SectionDetailViewModel {
        return SectionDetailViewModel(scope.get<SectionRepositoryImpl>())
    }
}
