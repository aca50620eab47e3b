/*
 * Declares class member reads: one by Long classId returning DataWrapper, and one by String
 * classGroupId returning DataWrapperX.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.Member

interface ClassMemberRepository {
    fun getClassMembers(classId: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<Member>>
    fun getClassMembersV3(classGroupId: String, isNetworkPreferred: Boolean): LiveData<DataWrapperX<Member>>
}
