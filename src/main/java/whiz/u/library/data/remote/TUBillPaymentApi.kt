/*
 * Declares payment-information lookups, either unfiltered or for one semester id, each returning a
 * Single.
 */
package whiz.u.library.data.remote

import io.reactivex.Single

import whiz.u.library.data.entity.ApiResponse

interface TUBillPaymentApi {

    fun getPaymentInformation(): Single<ApiResponse>

    fun getPaymentInformationBySemester(semesterId: Long): Single<ApiResponse>

}
