/*
 * Creates the QR code scanner view model for events, backed by the event repository that Koin
 * resolves from the scope at construction time.
 */
package whiz.u.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import whiz.u.library.data.repository.impl.EventRepositoryImpl
import whiz.u.library.data.view_model.EventQRCodeScannerViewModel

internal val EventQRCodeScannerViewModelFactory: (Scope, DefinitionParameters) -> EventQRCodeScannerViewModel =
    { scope, parameters ->
        EventQRCodeScannerViewModel(
            scope.get<EventRepositoryImpl>(),
        )
    }
