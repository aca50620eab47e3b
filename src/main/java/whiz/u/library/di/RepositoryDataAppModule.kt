/*
 * Registers in one Koin module how to build the app's repositories, remote api objects, local
 * caches and view models, each through a definition kept elsewhere in this package. Nothing is
 * built here: each entry only records a definition, and Koin runs it when some code asks for the
 * type it returns. A single runs on the first request only, and a viewModel entry runs when no
 * stored instance exists yet. Because lookup happens at request time, the order of the entries has
 * no effect on resolution. The module must be loaded into Koin before any of these types is
 * requested.
 */
package whiz.u.library.di

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

import whiz.u.library.data.local.impl.AcademicCalendarCacheImpl
import whiz.u.library.data.local.impl.AdviseeCacheImpl
import whiz.u.library.data.local.impl.AdvisingCacheImpl
import whiz.u.library.data.local.impl.AnnouncementCacheImpl
import whiz.u.library.data.local.impl.BookCacheImpl
import whiz.u.library.data.local.impl.ClassCollaborationCacheImpl
import whiz.u.library.data.local.impl.ClassMemberCacheImpl
import whiz.u.library.data.local.impl.CourseCacheImpl
import whiz.u.library.data.local.impl.CourseSearchCacheImpl
import whiz.u.library.data.local.impl.EnrollmentCacheImpl
import whiz.u.library.data.local.impl.EventCacheImpl
import whiz.u.library.data.local.impl.ExaminationCacheImpl
import whiz.u.library.data.local.impl.GradeEstimationCacheImpl
import whiz.u.library.data.local.impl.GuardianCacheImpl
import whiz.u.library.data.local.impl.InstructorCacheImpl
import whiz.u.library.data.local.impl.NewsCacheImpl
import whiz.u.library.data.local.impl.NotificationInboxCacheImpl
import whiz.u.library.data.local.impl.PlannerCacheImpl
import whiz.u.library.data.local.impl.ProfileCacheImpl
import whiz.u.library.data.local.impl.SectionCacheImpl
import whiz.u.library.data.local.impl.StudentCacheImpl
import whiz.u.library.data.local.impl.StudentProfileCacheImpl
import whiz.u.library.data.local.impl.TodayCacheImpl
import whiz.u.library.data.remote.impl.AcademicCalendarApiImpl
import whiz.u.library.data.remote.impl.AdviseeApiImpl
import whiz.u.library.data.remote.impl.AdvisingApiImpl
import whiz.u.library.data.remote.impl.AdvisingAppointmentApiImpl
import whiz.u.library.data.remote.impl.AnnouncementApiImpl
import whiz.u.library.data.remote.impl.AppSettingApiImpl
import whiz.u.library.data.remote.impl.AttendanceApiImpl
import whiz.u.library.data.remote.impl.BookApiImpl
import whiz.u.library.data.remote.impl.ChangePasswordApiImpl
import whiz.u.library.data.remote.impl.ClassCollaborationApiImpl
import whiz.u.library.data.remote.impl.ClassMemberApiImpl
import whiz.u.library.data.remote.impl.CourseApiImpl
import whiz.u.library.data.remote.impl.CourseSearchApiImpl
import whiz.u.library.data.remote.impl.DirectoryApiImpl
import whiz.u.library.data.remote.impl.EnrollmentApiImpl
import whiz.u.library.data.remote.impl.EventApiImpl
import whiz.u.library.data.remote.impl.EventOrganizerApiImpl
import whiz.u.library.data.remote.impl.EventStaffApiImpl
import whiz.u.library.data.remote.impl.ExaminationApiImpl
import whiz.u.library.data.remote.impl.GradeEstimationApiImpl
import whiz.u.library.data.remote.impl.GuardianApiImpl
import whiz.u.library.data.remote.impl.InstructorApiImpl
import whiz.u.library.data.remote.impl.KrungsriEWalletApiImpl
import whiz.u.library.data.remote.impl.KrungsriEWalletTransferApiImpl
import whiz.u.library.data.remote.impl.NewsApiImpl
import whiz.u.library.data.remote.impl.NotificationApiImpl
import whiz.u.library.data.remote.impl.NotificationInboxApiImpl
import whiz.u.library.data.remote.impl.PaymentApiImpl
import whiz.u.library.data.remote.impl.PaymentListApiImpl
import whiz.u.library.data.remote.impl.PlannerApiImpl
import whiz.u.library.data.remote.impl.ProfileApiImpl
import whiz.u.library.data.remote.impl.RegQApiImpl
import whiz.u.library.data.remote.impl.SectionApiImpl
import whiz.u.library.data.remote.impl.StudentApiImpl
import whiz.u.library.data.remote.impl.StudentProfileApiImpl
import whiz.u.library.data.remote.impl.TUBillPaymentApiImpl
import whiz.u.library.data.remote.impl.TodayApiImpl
import whiz.u.library.data.remote.impl.TrueMoneyPaymentApiImpl
import whiz.u.library.data.remote.impl.UserSettingApiImpl
import whiz.u.library.data.repository.impl.AcademicCalendarRepositoryImpl
import whiz.u.library.data.repository.impl.AdviseeRepositoryImpl
import whiz.u.library.data.repository.impl.AdvisingAppointmentRepositoryImpl
import whiz.u.library.data.repository.impl.AdvisingRepositoryImpl
import whiz.u.library.data.repository.impl.AnnouncementRepositoryImpl
import whiz.u.library.data.repository.impl.AppSettingRepositoryImpl
import whiz.u.library.data.repository.impl.AttendanceRepositoryImpl
import whiz.u.library.data.repository.impl.BookRepositoryImpl
import whiz.u.library.data.repository.impl.ChangePasswordRepositoryImpl
import whiz.u.library.data.repository.impl.ClassCollaborationRepositoryImpl
import whiz.u.library.data.repository.impl.ClassMemberRepositoryImpl
import whiz.u.library.data.repository.impl.CourseRepositoryImpl
import whiz.u.library.data.repository.impl.CourseSearchRepositoryImpl
import whiz.u.library.data.repository.impl.DirectoryRepositoryImpl
import whiz.u.library.data.repository.impl.EnrollmentRepositoryImpl
import whiz.u.library.data.repository.impl.EventOrganizerRepositoryImpl
import whiz.u.library.data.repository.impl.EventRepositoryImpl
import whiz.u.library.data.repository.impl.EventStaffRepositoryImpl
import whiz.u.library.data.repository.impl.ExaminationRepositoryImpl
import whiz.u.library.data.repository.impl.GradeEstimationRepositoryImpl
import whiz.u.library.data.repository.impl.GuardianRepositoryImpl
import whiz.u.library.data.repository.impl.InstructorRepositoryImpl
import whiz.u.library.data.repository.impl.KrungsriEWalletRepositoryImpl
import whiz.u.library.data.repository.impl.KrungsriEWalletTransferRepositoryImpl
import whiz.u.library.data.repository.impl.NewsRepositoryImpl
import whiz.u.library.data.repository.impl.NotificationInboxRepositoryImpl
import whiz.u.library.data.repository.impl.NotificationRepositoryImpl
import whiz.u.library.data.repository.impl.PaymentListRepositoryImpl
import whiz.u.library.data.repository.impl.PaymentRepositoryImpl
import whiz.u.library.data.repository.impl.PlannerRepositoryImpl
import whiz.u.library.data.repository.impl.ProfileRepositoryImpl
import whiz.u.library.data.repository.impl.RegQRepositoryImpl
import whiz.u.library.data.repository.impl.SectionRepositoryImpl
import whiz.u.library.data.repository.impl.StudentProfileRepositoryImpl
import whiz.u.library.data.repository.impl.StudentRepositoryImpl
import whiz.u.library.data.repository.impl.TUBillPaymentRepositoryImpl
import whiz.u.library.data.repository.impl.TodayRepositoryImpl
import whiz.u.library.data.repository.impl.TrueMoneyPaymentRepositoryImpl
import whiz.u.library.data.repository.impl.UserSettingRepositoryImpl
import whiz.u.library.data.view_model.AboutUsDetailViewModel
import whiz.u.library.data.view_model.AcademicCalendarViewModel
import whiz.u.library.data.view_model.AcademicRecordSemesterViewModel
import whiz.u.library.data.view_model.AdviseeCurriculumViewModel
import whiz.u.library.data.view_model.AdviseeExaminationViewModel
import whiz.u.library.data.view_model.AdviseeGradeRecordViewModel
import whiz.u.library.data.view_model.AdviseeListViewModel
import whiz.u.library.data.view_model.AdviseeMenuViewModel
import whiz.u.library.data.view_model.AdviseeSearchViewModel
import whiz.u.library.data.view_model.AdvisingAppointmentSessionViewModel
import whiz.u.library.data.view_model.AdvisingAppointmentTimeSlotViewModel
import whiz.u.library.data.view_model.AdvisingAppointmentViewModel
import whiz.u.library.data.view_model.AdvisingCourseViewModel
import whiz.u.library.data.view_model.AdvisingLogViewModel
import whiz.u.library.data.view_model.AdvisingViewModel
import whiz.u.library.data.view_model.AnnouncementDetailViewModel
import whiz.u.library.data.view_model.AnnouncementListViewModel
import whiz.u.library.data.view_model.AppSettingViewModel
import whiz.u.library.data.view_model.AttendanceCheckingViewModel
import whiz.u.library.data.view_model.AttendanceClassListViewModel
import whiz.u.library.data.view_model.AttendanceInfoViewModel
import whiz.u.library.data.view_model.BillPaymentViewModel
import whiz.u.library.data.view_model.BookListBorrowViewModel
import whiz.u.library.data.view_model.BookListReturnViewModel
import whiz.u.library.data.view_model.ChangePasswordViewModel
import whiz.u.library.data.view_model.ClassActivityViewModel
import whiz.u.library.data.view_model.ClassListViewModel
import whiz.u.library.data.view_model.ClassMemberViewModel
import whiz.u.library.data.view_model.ContactInformationViewModel
import whiz.u.library.data.view_model.CourseSearchViewModel
import whiz.u.library.data.view_model.CourseSelectionViewModel
import whiz.u.library.data.view_model.CreateAdvisingAppointmentSessionViewModel
import whiz.u.library.data.view_model.CreatePostViewModel
import whiz.u.library.data.view_model.CurrentScheduleViewModel
import whiz.u.library.data.view_model.DirectoryViewModel
import whiz.u.library.data.view_model.EventAttendeeInfoSummaryViewModel
import whiz.u.library.data.view_model.EventDetailViewModel
import whiz.u.library.data.view_model.EventListViewModel
import whiz.u.library.data.view_model.EventOrganizerViewModel
import whiz.u.library.data.view_model.EventQRCodeScannerViewModel
import whiz.u.library.data.view_model.EventStaffAttendeeInfoSummaryViewModel
import whiz.u.library.data.view_model.EventStaffEventListViewModel
import whiz.u.library.data.view_model.EventStaffManagementViewModel
import whiz.u.library.data.view_model.EventStaffMenuViewModel
import whiz.u.library.data.view_model.GradeEstimationViewModel
import whiz.u.library.data.view_model.GradeListCurriculumViewModel
import whiz.u.library.data.view_model.GuardianListViewModel
import whiz.u.library.data.view_model.InstructorClassScheduleViewModel
import whiz.u.library.data.view_model.InstructorExaminationViewModel
import whiz.u.library.data.view_model.InstructorMenuViewModel
import whiz.u.library.data.view_model.KrungsriEWalletScanToPayViewModel
import whiz.u.library.data.view_model.KrungsriEWalletTransferViewModel
import whiz.u.library.data.view_model.KrungsriEWalletViewModel
import whiz.u.library.data.view_model.MainViewModel
import whiz.u.library.data.view_model.NewsListViewModel
import whiz.u.library.data.view_model.NewsViewModel
import whiz.u.library.data.view_model.NotificationInboxViewModel
import whiz.u.library.data.view_model.PaymentListViewModel
import whiz.u.library.data.view_model.PaymentProcessingStatusViewModel
import whiz.u.library.data.view_model.PaymentViewModel
import whiz.u.library.data.view_model.PlanListViewModel
import whiz.u.library.data.view_model.PlanScheduleRenameViewModel
import whiz.u.library.data.view_model.PlannerViewModel
import whiz.u.library.data.view_model.PostDetailViewModel
import whiz.u.library.data.view_model.RefundInfoViewModel
import whiz.u.library.data.view_model.RegQCancelQueueViewModel
import whiz.u.library.data.view_model.RegQEvaluationViewModel
import whiz.u.library.data.view_model.RegQHistoryViewModel
import whiz.u.library.data.view_model.RegQMainViewModel
import whiz.u.library.data.view_model.RegQQueueViewModel
import whiz.u.library.data.view_model.RegQTerminalViewModel
import whiz.u.library.data.view_model.RegistrationResultViewModel
import whiz.u.library.data.view_model.ScheduleListViewModel
import whiz.u.library.data.view_model.SchemeViewModel
import whiz.u.library.data.view_model.SectionDetailViewModel
import whiz.u.library.data.view_model.SectionViewModel
import whiz.u.library.data.view_model.StudentClassScheduleViewModel
import whiz.u.library.data.view_model.StudentExaminationViewModel
import whiz.u.library.data.view_model.StudentMenuViewModel
import whiz.u.library.data.view_model.TUBillPaymentViewModel
import whiz.u.library.data.view_model.TodayViewModel
import whiz.u.library.data.view_model.TrueMoneyPaymentViewModel
import whiz.u.library.data.view_model.VerticalBillPaymentViewModel

/**
 * As a Kotlin object, this is initialised on its first access, so appModule is built once and
 * every later read hands Koin the same Module instance.
 */
object RepositoryDataModule {

    /**
     * The module block runs while the Module is created, and each factory, single and viewModel
     * call in it only records a definition. No type argument is given, so each entry is registered
     * under the exact type its definition returns. A request for a supertype or interface of that
     * type does not match the entry.
     */
    val appModule = module {

        // Every repository is a factory, so each injection point gets a fresh instance and nothing
        // is shared between screens through the repository itself. Each definition (one file per
        // type in this package) resolves the repository's api and cache by their concrete Impl
        // types. Repositories whose cache belongs to one user take that user's id as the first
        // definition parameter and hand it on to the cache; resolving them without it fails.
        factory(definition = AcademicCalendarRepositoryFactory)
        // Definitions are found by type only when requested, so a repository can be listed here
        // before the api and cache entries further down that its definition resolves.
        factory(definition = AdviseeRepositoryFactory)
        factory(definition = AdvisingRepositoryDefinition)
        factory(definition = AdvisingAppointmentRepositoryDefinition)
        factory(definition = AnnouncementRepositoryDefinition)
        // Some repositories, such as this one, have no cache and take only their api.
        factory(definition = AppSettingRepositoryDefinition)
        // Like the other factory entries, this definition runs again on every request, so two
        // screens asking at the same moment get two separate repositories that do not see each
        // other's in-memory state.
        factory(definition = AttendanceRepositoryDefinition)
        factory(definition = BookRepositoryFactory)
        factory(definition = ChangePasswordRepositoryFactory)
        factory(definition = ClassCollaborationRepositoryFactory)
        factory(definition = ClassMemberRepositoryFactory)
        factory(definition = CourseRepositoryFactory)
        factory(definition = CourseSearchRepositoryImplDefinition)
        factory(definition = DirectoryRepositoryFactory)
        factory(definition = EnrollmentRepositoryDefinition)
        factory(definition = EventOrganizerRepositoryDefinition)
        // The parentheses call EventRepositoryDefinition instead of passing it as a value. That
        // call is made once, while this block runs, and the definition it returns is the one Koin
        // invokes for every later request of the event repository.
        factory(definition = EventRepositoryDefinition())
        factory(definition = EventStaffRepositoryDefinition)
        factory(definition = ExaminationRepositoryFactory)
        factory(definition = GradeEstimationRepositoryFactory)
        factory(definition = GuardianRepositoryFactory)
        factory(definition = InstructorRepositoryFactory)
        // Like its neighbours, this factory has no qualifier, so there is one entry for its return
        // type and every request for that type reaches this definition.
        factory(definition = KrungsriEWalletRepositoryFactory)
        factory(definition = KrungsriEWalletTransferRepositoryFactory)
        factory(definition = NewsRepositoryFactory)
        factory(definition = NotificationRepositoryFactory)
        factory(definition = NotificationInboxRepositoryFactory)
        // Unlike every other repository entry, this one is a single. Koin runs
        // PaymentRepositoryFactory on the first request only and returns that same instance to
        // every later request for the life of the Koin container. Definition parameters given on a
        // later request never reach the definition. Anything the definition obtains while
        // building, such as an object from a factory entry, stays with that one instance instead
        // of being renewed per screen.
        single(definition = PaymentRepositoryFactory)
        // This entry is back to factory, so each request builds a new payment list repository
        // rather than reusing one the way the entry above does.
        factory(definition = PaymentListRepositoryDefinition)
        factory(definition = PlannerRepositoryDefinition)
        factory(definition = ProfileRepositoryDefinition)
        factory(definition = RegQRepositoryDefinition)
        factory(definition = SectionRepositoryDefinition)
        // When a definition reads a definition parameter, the parameters are positional. With
        // parametersOf(id, other), index 0 is id, so a caller that swaps the order hands the wrong
        // value on.
        factory(definition = StudentRepositoryDefinition)
        factory(definition = StudentProfileRepositoryDefinition)
        factory(definition = TodayRepositoryDefinition)
        factory(definition = TrueMoneyPaymentRepositoryDefinition)
        factory(definition = TUBillPaymentRepositoryDefinition)
        // This closes the repository entries. Apart from the payment single, none of them keeps an
        // instance between requests, so state a screen must keep across repository requests has to
        // live in its view model.
        factory(definition = UserSettingRepositoryDefinition)

        // API objects are factories, so each repository that asks for one gets its own new
        // instance. The few that need a Context get the application context from androidContext().
        factory(definition = AcademicCalendarApiDefinition)
        // Because api entries are factories, two repositories built in one request each receive a
        // separate api object. No api instance is shared through Koin, so any state an api object
        // keeps lasts only as long as the object that requested it.
        factory(definition = AdviseeApiDefinition)
        factory(definition = AdvisingApiDefinition)
        factory(definition = AdvisingAppointmentApiDefinition)
        factory(definition = AnnouncementApiDefinition)
        factory(definition = AppSettingApiDefinition)
        factory(definition = AttendanceApiDefinition)
        factory(definition = BookApiDefinition)
        factory(definition = ChangePasswordApiDefinition)
        factory(definition = ClassCollaborationApiDefinition)
        factory(definition = ClassMemberApiDefinition)
        factory(definition = CourseApiDefinition)
        factory(definition = CourseSearchApiDefinition)
        factory(definition = DirectoryApiDefinition)
        factory(definition = EnrollmentApiDefinition)
        factory(definition = EventApiDefinition)
        factory(definition = EventOrganizerApiDefinition)
        factory(definition = EventStaffApiDefinition)
        factory(definition = ExaminationApiDefinition)
        factory(definition = GradeEstimationApiDefinition)
        factory(definition = GuardianApiDefinition)
        factory(definition = InstructorApiDefinition)
        factory(definition = KrungsriEWalletApiDefinition)
        factory(definition = KrungsriEWalletTransferApiDefinition)
        factory(definition = NewsApiDefinition)
        factory(definition = NotificationApiDefinition)
        factory(definition = NotificationInboxApiDefinition)
        // Each request for the payment api runs this definition anew. An instance taken by the
        // payment single above stays with that single instead of being replaced.
        factory(definition = PaymentApiDefinition)
        factory(definition = PaymentListApiDefinition)
        factory(definition = PlannerApiDefinition)
        factory(definition = ProfileApiDefinition)
        factory(definition = RegQApiDefinition)
        factory(definition = SectionApiDefinition)
        factory(definition = StudentApiDefinition)
        factory(definition = StudentProfileApiDefinition)
        factory(definition = TodayApiDefinition)
        factory(definition = TrueMoneyPaymentApiDefinition)
        factory(definition = TUBillPaymentApiFactory)
        // An api definition that calls androidContext() fails when it runs if Koin was started
        // without androidContext(...). The failure shows up at the first request for that api, not
        // when the module is loaded.
        factory(definition = UserSettingApiFactory)

        // Caches are also factories; what they hold lives in Storo, so every instance sees the
        // same entries. The per-user caches take the user id as their first definition parameter
        // and put it into their keys.
        factory(definition = AcademicCalendarCacheFactory)
        // For the caches that expect a user id, a request made without parameters fails when Koin
        // runs the definition and reads the missing parameter. The error appears at resolution,
        // not later when a cache key would be built.
        factory(definition = AdviseeCacheFactory)
        factory(definition = AdvisingCacheFactory)
        factory(definition = AnnouncementCacheFactory)
        factory(definition = BookCacheFactory)
        factory(definition = ClassCollaborationCacheFactory)
        factory(definition = ClassMemberCacheFactory)
        factory(definition = CourseCacheFactory)
        // A cache entry is registered only under its definition's return type, so a repository
        // definition has to request exactly that type to receive it.
        factory(definition = CourseSearchCacheFactory)
        factory(definition = EnrollmentCacheFactory)
        factory(definition = EventCacheFactory)
        factory(definition = ExaminationCacheFactory)
        factory(definition = GradeEstimationCacheFactory)
        factory(definition = GuardianCacheFactory)
        factory(definition = InstructorCacheFactory)
        // This definition runs on every request, like the cache entries before it; the switch from
        // Factory to Definition in the names does not change how Koin treats the entry.
        factory(definition = NewsCacheDefinition)
        factory(definition = NotificationInboxCacheDefinition)
        factory(definition = ProfileCacheDefinition)
        factory(definition = PlannerCacheDefinition)
        factory(definition = SectionCacheDefinition)
        factory(definition = StudentCacheDefinition)
        factory(definition = StudentProfileCacheFactory)
        // This closes the cache entries. Every cache entry is a factory, so each repository
        // request also yields new cache objects, and any in-memory state on a cache object lasts
        // only as long as that object.
        factory(definition = TodayCacheFactory)

        // View models
        viewModel(definition = AboutUsDetailViewModelFactory)
        // viewModel ties each instance to the requesting Activity or Fragment's ViewModelStore.
        // The instance survives configuration changes and is cleared with its owner.
        // Each definition builds the view model from the repositories it needs; those that show
        // one user's data expect that user's id as the first parameter (parametersOf(userId) at
        // the screen) and pass it on to the repositories' caches.
        viewModel(definition = AcademicCalendarViewModelFactory)
        // When a screen asks again through the same ViewModelStoreOwner, the stored instance is
        // returned and its definition is not run. Parameters passed on that later request are
        // ignored. For example, if the screen first requests with user id A and then with id B
        // from the same Fragment, it still gets the instance built for A until that owner is
        // cleared.
        viewModel(definition = AcademicRecordSemesterViewModelFactory)
        viewModel(definition = AdvisingAppointmentViewModelFactory)
        viewModel(definition = AdvisingAppointmentSessionViewModelFactory)
        viewModel(definition = AdvisingAppointmentTimeSlotViewModelFactory)
        viewModel(definition = AdviseeCurriculumViewModelFactory)
        viewModel(definition = AdviseeExaminationViewModelFactory)
        viewModel(definition = AdviseeGradeRecordViewModelFactory)
        viewModel(definition = AdviseeListViewModelFactory)
        viewModel(definition = AdviseeMenuViewModelFactory)
        viewModel(definition = AdviseeSearchViewModelFactory)
        viewModel(definition = AdvisingViewModelFactory)
        viewModel(definition = AdvisingCourseViewModelFactory)
        viewModel(definition = AdvisingLogViewModelFactory)
        viewModel(definition = AnnouncementDetailViewModelFactory)
        viewModel(definition = AnnouncementListViewModelFactory)
        viewModel(definition = AppSettingViewModelFactory)
        // Two Fragments share one instance only if both request it from the same owner, such as
        // their Activity. Requesting it from each Fragment's own store creates one instance per
        // Fragment, each running this definition.
        viewModel(definition = AttendanceCheckingViewModelDefinition)
        viewModel(definition = AttendanceClassListViewModelDefinition)
        viewModel(definition = AttendanceInfoViewModelDefinition)
        viewModel(definition = BillPaymentViewModelDefinition)
        viewModel(definition = BookListBorrowViewModelDefinition)
        viewModel(definition = BookListReturnViewModelDefinition)
        viewModel(definition = ChangePasswordViewModelDefinition)
        viewModel(definition = ClassActivityViewModelDefinition)
        viewModel(definition = ClassListViewModelDefinition)
        viewModel(definition = ClassMemberViewModelDefinition)
        viewModel(definition = ContactInformationViewModelDefinition)
        // Only a viewModel entry puts the result into the owner's store. A view model resolved
        // through a repository-style get() would skip that store and would not be cleared with any
        // owner.
        viewModel(definition = CourseSearchViewModelFactory)
        viewModel(definition = CourseSelectionViewModelFactory)
        viewModel(definition = CreateAdvisingAppointmentSessionViewModelFactory)
        viewModel(definition = CreatePostViewModelFactory)
        viewModel(definition = CurrentScheduleViewModelFactory)
        viewModel(definition = DirectoryViewModelFactory)
        viewModel(definition = EventAttendeeInfoSummaryViewModelFactory)
        viewModel(definition = EventDetailViewModelFactory)
        viewModel(definition = EventListViewModelFactory)
        viewModel(definition = EventOrganizerViewModelFactory)
        viewModel(definition = EventQRCodeScannerViewModelFactory)
        viewModel(definition = EventStaffAttendeeInfoSummaryViewModelFactory)
        // Every request from a new owner runs this definition again, so each new owner starts from
        // a new instance even when another screen already holds one of the same type.
        viewModel(definition = EventStaffEventListDefinition)
        viewModel(definition = EventStaffManagementDefinition)
        viewModel(definition = EventStaffMenuDefinition)
        viewModel(definition = GradeEstimationDefinition)
        viewModel(definition = GradeListCurriculumDefinition)
        viewModel(definition = GuardianListDefinition)
        viewModel(definition = InstructorClassScheduleDefinition)
        viewModel(definition = InstructorExaminationDefinition)
        viewModel(definition = InstructorMenuDefinition)
        viewModel(definition = KrungsriEWalletViewModelDefinition)
        viewModel(definition = KrungsriEWalletScanToPayViewModelDefinition)
        viewModel(definition = KrungsriEWalletTransferViewModelDefinition)
        // Like the other viewModel entries, this one runs its definition once per owner. Its
        // repositories are therefore built once per owner and kept for as long as the view model
        // lives.
        viewModel(definition = MainViewModelDefinition)
        viewModel(definition = NewsViewModelDefinition)
        viewModel(definition = NewsListViewModelDefinition)
        viewModel(definition = NotificationInboxViewModelDefinition)
        viewModel(definition = PaymentViewModelDefinition)
        viewModel(definition = PaymentListViewModelDefinition)
        viewModel(definition = PaymentProcessingStatusViewModelDefinition)
        viewModel(definition = PlanListViewModelDefinition)
        viewModel(definition = PlannerViewModelDefinition)
        // This entry and the ones down to ScheduleListViewModelDefinition call their definition
        // with (). Each call runs once, while this block runs, and the value it returns serves
        // every later request. Anything that returned definition captures at that moment is shared
        // by all the instances it creates.
        viewModel(definition = PlanScheduleRenameViewModelDefinition())
        viewModel(definition = PostDetailViewModelDefinition())
        viewModel(definition = RefundInfoViewModelDefinition())
        viewModel(definition = RegistrationResultViewModelDefinition())
        // Like the other called entries in this run, the value
        // RegQCancelQueueViewModelDefinition() returns is built once and reused for every owner
        // that requests this view model.
        viewModel(definition = RegQCancelQueueViewModelDefinition())
        viewModel(definition = RegQEvaluationViewModelDefinition())
        viewModel(definition = RegQHistoryViewModelDefinition())
        viewModel(definition = RegQMainViewModelDefinition())
        viewModel(definition = RegQQueueViewModelDefinition())
        viewModel(definition = RegQTerminalViewModelDefinition())
        viewModel(definition = ScheduleListViewModelDefinition())
        // From here on the definitions are passed as values again, with nothing called while the
        // module is being built.
        viewModel(definition = SchemeViewModelDefinition)
        viewModel(definition = SectionViewModelDefinition)
        viewModel(definition = SectionDetailViewModelDefinition)
        viewModel(definition = StudentClassScheduleViewModelDefinition)
        // This one also runs once per ViewModelStoreOwner; a second request from the same owner
        // returns the stored instance unchanged.
        viewModel(definition = StudentExaminationViewModelDefinition)
        viewModel(definition = StudentMenuViewModelDefinition)
        viewModel(definition = TodayViewModelDefinition)
        viewModel(definition = TrueMoneyPaymentViewModelDefinition)
        viewModel(definition = TUBillPaymentViewModelDefinition)
        // This is the last entry. Like every viewModel entry, it is meant to be requested through
        // a ViewModelStoreOwner: a plain get() of its type returns a new instance that no store
        // holds or clears.
        viewModel(definition = VerticalBillPaymentViewModelDefinition)
    }
}
