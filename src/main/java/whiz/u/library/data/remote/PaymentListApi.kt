/*
 * Declares two parameterless calls, each delivering an ApiResponse or an error.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse

interface PaymentListApi {
    fun getSemestersPaymentList(): Single<ApiResponse>

    fun getPaymentList(): Single<ApiResponse>
}
