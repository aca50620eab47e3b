/*
 * Declares guardian sign-up and a nationality listing, both observed as LiveData wrapped in
 * DataWrapper.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.Nationality

interface GuardianRegistrationRepository {
    /**
     * Every text field is nullable while gender is a non-null Long, so an implementation must cope
     * with missing strings but always receives a gender value.
     */
    fun registerGuardian(email: String?, password: String?, confirmedPassword: String?, firstNameEn: String?, lastNameEn: String?, gender: Long, nationalityId: String?): LiveData<DataWrapper<String>>
    fun listNationalities(): LiveData<DataWrapper<List<Nationality>>>
}
