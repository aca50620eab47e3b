/*
 * Builds the TodayViewModel from five repositories, each resolved from the Koin scope without
 * parameters.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.AcademicCalendarRepositoryImpl
import whiz.u.library.data.repository.impl.ClassCollaborationRepositoryImpl
import whiz.u.library.data.repository.impl.EventRepositoryImpl
import whiz.u.library.data.repository.impl.NewsRepositoryImpl
import whiz.u.library.data.repository.impl.TodayRepositoryImpl
import whiz.u.library.data.view_model.TodayViewModel

object TodayViewModelDefinition : Function2<Scope, DefinitionParameters, TodayViewModel> {
    /**
     * The incoming params are ignored.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): TodayViewModel {
        // The arguments go by position, so this order (news, event, today, academic calendar,
        // class collaboration) must match the TodayViewModel constructor.
        return TodayViewModel(
            scope.get<NewsRepositoryImpl>(),
            scope.get<EventRepositoryImpl>(),
            scope.get<TodayRepositoryImpl>(),
            scope.get<AcademicCalendarRepositoryImpl>(),
            scope.get<ClassCollaborationRepositoryImpl>(),
        )
    }
}
