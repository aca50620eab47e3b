/*
 * Builds a StudentExaminationViewModel from the examination and enrollment repositories, both
 * resolved for the same user taken from the incoming parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.EnrollmentRepositoryImpl
import whiz.u.library.data.repository.impl.ExaminationRepositoryImpl
import whiz.u.library.data.view_model.StudentExaminationViewModel

object StudentExaminationViewModelDefinition : Function2<Scope, DefinitionParameters, StudentExaminationViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): StudentExaminationViewModel {
        // This one id feeds both lookups; the two wrapper classes differ only by type, and each
        // yields just that id.
        val (userId: String) = params
        // The argument order has to match the view model's constructor, with examination first and
        // enrollment second.
        return StudentExaminationViewModel(
            scope.get<ExaminationRepositoryImpl>(parameters = StudentExaminationParameters(userId)),
            scope.get<EnrollmentRepositoryImpl>(parameters = EnrollmentParameters(userId)),
        )
    }
}
