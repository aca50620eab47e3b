/*
 * Base for fragments that load the stored instructor and run the subclass observer hooks on
 * creation. The instructor stays nullable, and onStart and onResume retry loading it while it is
 * null.
 */
package au.edu.quametra.presentation

import android.os.Bundle
import androidx.fragment.app.Fragment
import au.edu.quametra.util.retrieveInstructor
import whiz.u.library.data.entity.Instructor

abstract class BaseFragment : Fragment() {

    var instructor: Instructor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // context!! throws if the fragment is not attached.
        instructor = retrieveInstructor(context!!)

        if (null != activity) {
            observeView()
            observeData()
            observeError()

        }
    }

    override fun onStart() {
        if (null == instructor) { instructor = retrieveInstructor(context!!) }

        super.onStart()
    }

    override fun onResume() {
        super.onResume()

        if (null == instructor) { instructor = retrieveInstructor(context!!) }
    }

    abstract fun initView()

    abstract fun observeView()

    abstract fun observeData()

    abstract fun observeError()

}
