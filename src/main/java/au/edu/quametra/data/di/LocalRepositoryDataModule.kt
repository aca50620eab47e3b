/*
 * Registers the dependency graph for the login, passcode and terms screens with Koin. Each API
 * object is built from the Android context, each repository wraps its API, and each view model
 * pulls in the repositories it needs. androidContext() only works if Koin was started with a
 * context.
 */
package au.edu.quametra.data.di

import au.edu.quametra.data.remote.impl.AppSettingApiImpl
import au.edu.quametra.data.remote.impl.LoginApiImpl
import au.edu.quametra.data.remote.impl.NotificationApiImpl
import au.edu.quametra.data.remote.impl.UserSettingApiImpl
import au.edu.quametra.data.repository.impl.AppSettingRepositoryImpl
import au.edu.quametra.data.repository.impl.LoginRepositoryImpl
import au.edu.quametra.data.repository.impl.NotificationRepositoryImpl
import au.edu.quametra.data.repository.impl.UserSettingRepositoryImpl
import au.edu.quametra.presentation.login.LoginViewModel
import au.edu.quametra.presentation.login.passcode.RequestPasscodeViewModel
import au.edu.quametra.presentation.term_condition.TermAndConditionViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import whiz.u.library.data.repository.impl.InstructorRepositoryImpl

object LocalRepositoryDataModule {

    /**
     * Every factory builds a new instance on each get, so no repository or API is shared between
     * view models. Definition order does not matter, because Koin resolves dependencies only when
     * they are requested.
     */
    val localAppModule: Module = module {
        // App Settings
        factory { AppSettingRepositoryImpl(get<AppSettingApiImpl>()) }
        factory { AppSettingApiImpl(androidContext()) }

        factory { LoginRepositoryImpl(get<LoginApiImpl>()) }
        factory { LoginApiImpl(androidContext()) }

        factory { NotificationRepositoryImpl(androidContext(), get<NotificationApiImpl>()) }
        factory { NotificationApiImpl(androidContext()) }

        factory { UserSettingRepositoryImpl(get<UserSettingApiImpl>()) }
        factory { UserSettingApiImpl(androidContext()) }

        // The caller must pass userId when getting this view model, and parametersOf forwards it
        // only to InstructorRepositoryImpl.
        viewModel { (userId: String) ->
            LoginViewModel(
                get<AppSettingRepositoryImpl>(),
                get<UserSettingRepositoryImpl>(),
                get<LoginRepositoryImpl>(),
                get<InstructorRepositoryImpl> { parametersOf(userId) },
                get<NotificationRepositoryImpl>()
            )
        }

        viewModel { (userId: String) ->
            RequestPasscodeViewModel(
                get<InstructorRepositoryImpl> { parametersOf(userId) }
            )
        }

        // Unlike the two view models above, this one takes no parameters.
        viewModel {
            TermAndConditionViewModel(
                get<AppSettingRepositoryImpl>()
            )
        }
    }
}
