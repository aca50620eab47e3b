package whiz.u.library.utility

import android.content.Context
import st.lowlevel.storo.Storo
import st.lowlevel.storo.StoroBuilder

/**
 * Initialize the Storo cache in the default cache directory, if not initialized yet.
 *
 * @param context The context used for the cache directory.
 */
fun initStoro(context: Context) {
    if (!Storo.isInitialized()) {
        // Long.MAX_VALUE as the size limit means the cache is in practice never trimmed by size.
        StoroBuilder.configure(Long.MAX_VALUE)
            .setDefaultCacheDirectory(context)
            .initialize()
    }
}
