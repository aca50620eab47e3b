/*
 * Declares reading bill payment information, either overall or for one semesterId, each returned
 * as a BillPayment inside DataWrapper.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.BillPayment
import whiz.u.library.data.entity.DataWrapper

interface TUBillPaymentRepository {
    fun getPaymentInformation(): LiveData<DataWrapper<BillPayment>>
    fun getPaymentInformationBySemester(semesterId: Long): LiveData<DataWrapper<BillPayment>>
}
