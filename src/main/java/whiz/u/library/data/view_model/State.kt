/*
 * Groups a rendering payload wrapped in DataWrapper with a loading flag for advising.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import whiz.u.library.data.entity.DataWrapper

data class State(
    val viewRendering: MutableLiveData<DataWrapper<Any?>>,
    val advisingLoading: MutableLiveData<Boolean>
)
