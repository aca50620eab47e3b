/*
 * Declares listing and saving grade estimations, both observed through LiveData.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import com.github.kittinunf.fuel.core.Response
import java.io.IOException
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.GradeEstimation

interface GradeEstimationRepository {
    fun list(): LiveData<DataWrapper<List<GradeEstimation>>>
    @Throws(IOException::class)
    fun update(grades: List<GradeEstimation>): LiveData<DataWrapper<Response>>
}
