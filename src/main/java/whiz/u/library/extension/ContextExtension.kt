package whiz.u.library.extension

import android.content.Context
import android.content.res.Configuration

/**
 * True when the system (or the app's night mode) currently shows the dark theme.
 */
fun isDarkModeEnabled(context: Context): Boolean =
    (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
        Configuration.UI_MODE_NIGHT_YES
