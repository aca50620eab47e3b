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
 * Holds the single Koin module that wires repositories, remote API objects, local caches and view
 * models. Nothing is built when this object loads; each lambda runs only when Koin resolves its
 * type.
 */
object RepositoryDataModule {

    /**
     * The module does nothing until it is passed to startKoin. Declaration order inside it does
     * not matter, because Koin looks up each get() when the instance is created, not when the
     * module is defined. A type needed by a get() that is declared nowhere fails only at that
     * moment, with a resolution error, so a missing binding shows up the first time the screen
     * that needs it opens, not at startup.
     */
    val appModule = module {

        // Every repository is a factory, so each injection point gets a fresh instance and nothing
        // is shared between screens through the repository itself. Both constructor arguments are
        // filled by type with get(). The Api and Cache classes below are registered under their
        // concrete Impl types, so each argument must match one of those declarations exactly. If
        // two declarations could satisfy the same parameter, or none can, resolution fails when
        // this repository is requested.
        factory { AcademicCalendarRepositoryImpl(get(),get()) }
        factory { AdviseeRepositoryImpl(get(),get()) }
        factory { AdvisingRepositoryImpl(get(),get()) }
        factory { AdvisingAppointmentRepositoryImpl(get(),get()) }
        factory { AnnouncementRepositoryImpl(get(),get()) }
        // Some repositories, such as this one, have no matching Cache class declared here, yet
        // still take two get() arguments. The second argument is resolved by its parameter type
        // from whatever is registered, so changing that constructor means checking that some
        // declaration in this module still provides the type.
        factory { AppSettingRepositoryImpl(get(),get()) }
        factory { AttendanceRepositoryImpl(get(),get()) }
        factory { BookRepositoryImpl(get(),get()) }
        factory { ChangePasswordRepositoryImpl(get(),get()) }
        factory { ClassCollaborationRepositoryImpl(get(),get()) }
        factory { ClassMemberRepositoryImpl(get(),get()) }
        factory { CourseRepositoryImpl(get(),get()) }
        factory { CourseSearchRepositoryImpl(get(),get())}
        factory { DirectoryRepositoryImpl(get(),get()) }
        factory { EnrollmentRepositoryImpl(get(),get()) }
        factory { EventOrganizerRepositoryImpl(get(),get()) }
        factory { EventRepositoryImpl(get(),get()) }
        factory { EventStaffRepositoryImpl(get(),get()) }
        factory { ExaminationRepositoryImpl(get(),get()) }
        factory { GradeEstimationRepositoryImpl(get(),get()) }
        factory { GuardianRepositoryImpl(get(),get()) }
        factory { InstructorRepositoryImpl(get(),get()) }
        factory { KrungsriEWalletRepositoryImpl(get(),get()) }
        factory { KrungsriEWalletTransferRepositoryImpl(get(),get()) }
        factory { NewsRepositoryImpl(get(),get()) }
        factory { NotificationRepositoryImpl(get(),get()) }
        factory { NotificationInboxRepositoryImpl(get(),get()) }
        // This is the only repository declared with single, so Koin builds it once on first
        // request and every consumer shares that instance and any state it holds for the life of
        // the Koin container. Switching it to factory would give each consumer its own copy and
        // stop state set through one consumer from being seen by another.
        single { PaymentRepositoryImpl(get(),get()) }
        factory { PaymentListRepositoryImpl(get(),get()) }
        factory { PlannerRepositoryImpl(get(),get()) }
        factory { ProfileRepositoryImpl(get(),get()) }
        factory { RegQRepositoryImpl(get(),get()) }
        factory { SectionRepositoryImpl(get(),get())}
        factory { StudentRepositoryImpl(get(),get())}
        factory { StudentProfileRepositoryImpl(get(),get())}
        factory { TodayRepositoryImpl(get(),get()) }
        factory { TrueMoneyPaymentRepositoryImpl(get(),get()) }
        factory { TUBillPaymentRepositoryImpl(get(),get()) }
        factory { UserSettingRepositoryImpl(get(),get()) }

        // API objects take no arguments and are factories, so each repository that asks for one
        // gets its own new instance. Any per-instance state in these classes, such as a client or
        // a pending call, is therefore never shared between repositories.
        factory { AcademicCalendarApiImpl() }
        factory { AdviseeApiImpl() }
        factory { AdvisingApiImpl() }
        factory { AdvisingAppointmentApiImpl() }
        factory { AnnouncementApiImpl() }
        factory { AppSettingApiImpl() }
        factory { AttendanceApiImpl() }
        factory { BookApiImpl() }
        factory { ChangePasswordApiImpl() }
        factory { ClassCollaborationApiImpl() }
        factory { ClassMemberApiImpl() }
        factory { CourseApiImpl() }
        factory { CourseSearchApiImpl() }
        factory { DirectoryApiImpl() }
        factory { EnrollmentApiImpl() }
        factory { EventApiImpl() }
        factory { EventOrganizerApiImpl() }
        factory { EventStaffApiImpl() }
        factory { ExaminationApiImpl() }
        factory { GradeEstimationApiImpl() }
        factory { GuardianApiImpl() }
        factory { InstructorApiImpl() }
        factory { KrungsriEWalletApiImpl() }
        factory { KrungsriEWalletTransferApiImpl() }
        factory { NewsApiImpl() }
        factory { NotificationApiImpl() }
        factory { NotificationInboxApiImpl() }
        factory { PaymentApiImpl() }
        factory { PaymentListApiImpl() }
        factory { PlannerApiImpl() }
        factory { ProfileApiImpl() }
        factory { RegQApiImpl() }
        factory { SectionApiImpl() }
        factory { StudentApiImpl() }
        factory { StudentProfileApiImpl() }
        factory { TodayApiImpl() }
        factory { TrueMoneyPaymentApiImpl() }
        factory { TUBillPaymentApiImpl() }
        factory { UserSettingApiImpl() }

        // Caches are also factories, so two repositories that both ask for the same cache type
        // each get a separate instance. Data kept in instance fields is not seen across
        // repositories. Only storage kept outside the instance, such as a database or preferences,
        // would be shared. Turning one of these into single would make every consumer share one
        // instance and the data it holds.
        factory { AcademicCalendarCacheImpl() }
        factory { AdviseeCacheImpl() }
        factory { AdvisingCacheImpl() }
        factory { AnnouncementCacheImpl() }
        factory { BookCacheImpl() }
        factory { ClassCollaborationCacheImpl() }
        factory { ClassMemberCacheImpl() }
        factory { CourseCacheImpl() }
        factory { CourseSearchCacheImpl() }
        factory { EnrollmentCacheImpl() }
        factory { EventCacheImpl() }
        factory { ExaminationCacheImpl() }
        factory { GradeEstimationCacheImpl() }
        factory { GuardianCacheImpl() }
        factory { InstructorCacheImpl() }
        factory { NewsCacheImpl() }
        factory { NotificationInboxCacheImpl() }
        factory { ProfileCacheImpl() }
        factory { PlannerCacheImpl() }
        factory { SectionCacheImpl() }
        factory { StudentCacheImpl() }
        factory { StudentProfileCacheImpl() }
        factory { TodayCacheImpl() }

        // View models
        viewModel { AboutUsDetailViewModel(androidContext()) }
        // viewModel ties each instance to the requesting Activity or Fragment's ViewModelStore.
        // The instance survives configuration changes and is cleared with its owner.
        // androidContext() returns the Context passed to startKoin, and throws if none was set, so
        // these view models can only be resolved after the application has registered its context.
        // Because a view model can outlive an Activity, it should hold this application-level
        // context and never an Activity.
        viewModel { AcademicCalendarViewModel(androidContext()) }
        viewModel { AcademicRecordSemesterViewModel(androidContext()) }
        viewModel { AdvisingAppointmentViewModel(androidContext()) }
        viewModel { AdvisingAppointmentSessionViewModel(androidContext()) }
        viewModel { AdvisingAppointmentTimeSlotViewModel(androidContext()) }
        viewModel { AdviseeCurriculumViewModel(androidContext()) }
        viewModel { AdviseeExaminationViewModel(androidContext()) }
        viewModel { AdviseeGradeRecordViewModel(androidContext()) }
        viewModel { AdviseeListViewModel(androidContext()) }
        viewModel { AdviseeMenuViewModel(androidContext()) }
        viewModel { AdviseeSearchViewModel(androidContext()) }
        viewModel { AdvisingViewModel(androidContext()) }
        viewModel { AdvisingCourseViewModel(androidContext()) }
        viewModel { AdvisingLogViewModel(androidContext()) }
        viewModel { AnnouncementDetailViewModel(androidContext()) }
        viewModel { AnnouncementListViewModel(androidContext()) }
        viewModel { AppSettingViewModel(androidContext()) }
        viewModel { AttendanceCheckingViewModel(androidContext()) }
        viewModel { AttendanceClassListViewModel(androidContext()) }
        viewModel { AttendanceInfoViewModel(androidContext()) }
        viewModel { BillPaymentViewModel(androidContext()) }
        viewModel { BookListBorrowViewModel(androidContext()) }
        viewModel { BookListReturnViewModel(androidContext()) }
        viewModel { ChangePasswordViewModel(androidContext()) }
        viewModel { ClassActivityViewModel(androidContext()) }
        viewModel { ClassListViewModel(androidContext()) }
        viewModel { ClassMemberViewModel(androidContext()) }
        viewModel { ContactInformationViewModel(androidContext()) }
        viewModel { CourseSearchViewModel(androidContext()) }
        viewModel { CourseSelectionViewModel(androidContext()) }
        viewModel { CreateAdvisingAppointmentSessionViewModel(androidContext()) }
        viewModel { CreatePostViewModel(androidContext()) }
        viewModel { CurrentScheduleViewModel(androidContext()) }
        viewModel { DirectoryViewModel(androidContext()) }
        viewModel { EventAttendeeInfoSummaryViewModel(androidContext()) }
        viewModel { EventDetailViewModel(androidContext()) }
        viewModel { EventListViewModel(androidContext()) }
        viewModel { EventOrganizerViewModel(androidContext()) }
        viewModel { EventQRCodeScannerViewModel(androidContext()) }
        viewModel { EventStaffAttendeeInfoSummaryViewModel(androidContext()) }
        viewModel { EventStaffEventListViewModel(androidContext()) }
        viewModel { EventStaffManagementViewModel(androidContext()) }
        viewModel { EventStaffMenuViewModel(androidContext()) }
        viewModel { GradeEstimationViewModel(androidContext()) }
        viewModel { GradeListCurriculumViewModel(androidContext()) }
        viewModel { GuardianListViewModel(androidContext()) }
        viewModel { InstructorClassScheduleViewModel(androidContext()) }
        viewModel { InstructorExaminationViewModel(androidContext()) }
        viewModel { InstructorMenuViewModel(androidContext()) }
        viewModel { KrungsriEWalletViewModel(androidContext()) }
        viewModel { KrungsriEWalletScanToPayViewModel(androidContext()) }
        viewModel { KrungsriEWalletTransferViewModel(androidContext()) }
        // Every view model receives only the context. None is handed a repository through its
        // constructor here, so adding a repository parameter to any of them requires adding a
        // matching get() in its lambda, or construction fails at the point the view model is first
        // requested.
        viewModel { MainViewModel(androidContext()) }
        viewModel { NewsViewModel(androidContext()) }
        viewModel { NewsListViewModel(androidContext()) }
        viewModel { NotificationInboxViewModel(androidContext()) }
        // The payment view models, like the rest, are created per owner. Only
        // PaymentRepositoryImpl above is shared, so any payment state meant to carry between
        // screens can only pass through that single instance or through storage outside this
        // module.
        viewModel { PaymentViewModel(androidContext()) }
        viewModel { PaymentListViewModel(androidContext()) }
        viewModel { PaymentProcessingStatusViewModel(androidContext()) }
        viewModel { PlanListViewModel(androidContext()) }
        viewModel { PlannerViewModel(androidContext()) }
        viewModel { PlanScheduleRenameViewModel(androidContext()) }
        viewModel { PostDetailViewModel(androidContext()) }
        viewModel { RefundInfoViewModel(androidContext()) }
        viewModel { RegistrationResultViewModel(androidContext()) }
        viewModel { RegQCancelQueueViewModel(androidContext()) }
        viewModel { RegQEvaluationViewModel(androidContext()) }
        viewModel { RegQHistoryViewModel(androidContext()) }
        viewModel { RegQMainViewModel(androidContext()) }
        viewModel { RegQQueueViewModel(androidContext()) }
        viewModel { RegQTerminalViewModel(androidContext()) }
        viewModel { ScheduleListViewModel(androidContext()) }
        viewModel { SchemeViewModel(androidContext()) }
        viewModel { SectionViewModel(androidContext()) }
        viewModel { SectionDetailViewModel(androidContext()) }
        viewModel { StudentClassScheduleViewModel(androidContext()) }
        viewModel { StudentExaminationViewModel(androidContext()) }
        viewModel { StudentMenuViewModel(androidContext()) }
        viewModel { TodayViewModel(androidContext()) }
        viewModel { TrueMoneyPaymentViewModel(androidContext()) }
        viewModel { TUBillPaymentViewModel(androidContext()) }
        viewModel { VerticalBillPaymentViewModel(androidContext()) }
    }
}
