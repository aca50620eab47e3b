/*
 * Collects the factory lambdas into one Koin module, with repositories and caches as single
 * definitions and screen view models as viewModel definitions. Koin must be started with appModule
 * before any get or viewModel lookup for these types can resolve.
 */
package whiz.u.library.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object RepositoryDataModule {
    val appModule: Module =
        module {
            // Each single keeps one instance per Koin context, so every view model that asks for a
            // given repository or cache gets the same object.
            single(definition = AcademicCalendarRepositoryFactory)
            single(definition = ClassCollaborationRepositoryFactory)
            single(definition = ClassMemberRepositoryFactory)
            single(definition = StudentProfileCacheFactory)
            single(definition = TodayCacheFactory)
            // Each viewModel definition goes through the Android ViewModel machinery, so an
            // instance is kept per owner rather than shared app-wide.
            viewModel(definition = AboutUsDetailViewModelFactory)
            viewModel(definition = AcademicCalendarViewModelFactory)
            viewModel(definition = AcademicRecordSemesterViewModelFactory)
            viewModel(definition = AdvisingAppointmentViewModelFactory)
            viewModel(definition = AdvisingAppointmentSessionViewModelFactory)
            viewModel(definition = AdvisingAppointmentTimeSlotViewModelFactory)
            viewModel(definition = AdviseeCurriculumViewModelFactory)
            viewModel(definition = AdviseeExaminationViewModelFactory)
        }
}
