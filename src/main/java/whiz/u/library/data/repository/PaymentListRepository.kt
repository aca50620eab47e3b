/*
 * Declares two parameterless reads that each yield a list of PaymentList entries wrapped in
 * DataWrapper.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.PaymentList

interface PaymentListRepository {
    fun getSemestersPaymentList(): LiveData<DataWrapper<List<PaymentList>>>
    fun getPaymentList(): LiveData<DataWrapper<List<PaymentList>>>
}
