/*
 * Holds one payment gateway option that Gson fills from the JSON keys named in the annotations,
 * and carries it between Android components as a Parcelable. writeToParcel writes the twelve
 * fields in declaration order and the Parcel constructor reads them back in that same order, so
 * both must change together. Booleans travel as ints, 1 for true and 0 for false. name is computed
 * from the two language fields and is never written to the parcel.
 */
package whiz.u.library.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import whiz.u.library.utility.localize

data class PaymentGateway(
	@field:SerializedName("gatewaytitle")
	val gatewayTitle: String = "",
	@field:SerializedName("nameEn")
	val nameEn: String = "",
	@field:SerializedName("nameTh")
	val nameTh: String = "",
	@field:SerializedName("isRequestAllowed")
	val isRequestAllowed: Boolean = false,
	@field:SerializedName("gatewayPictureURL")
	val gatewayPictureUrl: String = "",
	@field:SerializedName("logoUrl")
	val logoUrl: String = "",
	@field:SerializedName("buttonDisplayTitle")
	val buttonDisplayTitle: String = "",
	@field:SerializedName("requestURL")
	val requestUrl: String = "",
	@field:SerializedName("isRequestAvailable")
	val isRequestAvailable: Boolean = false,
	@field:SerializedName("reasonIfRequestNotAvailable")
	val reasonIfRequestNotAvailable: String = "",
	@field:SerializedName("requestConfirmMessage")
	val requestConfirmationMessage: String = "",
	@field:SerializedName("code")
	val code: String = ""
) : Parcelable {
	/**
	 * Rebuilds an instance by reading the fields in the same order writeToParcel wrote them. Any
	 * nonzero int becomes true. Each readString()!! throws if a null string was written.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		if (parcel.readInt() != 0) true else false,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		if (parcel.readInt() != 0) true else false,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!
	)

	/**
	 * Computed on every access by passing nameEn, nameTh and nameEn again to localize, so it
	 * always follows the stored names.
	 */
	val name: String
		get() = localize(nameEn, nameTh, nameEn, false)

	override fun describeContents(): Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(gatewayTitle)
		parcel.writeString(nameEn)
        parcel.writeString(nameTh)
        // Written as 1 or 0 because the constructor turns any nonzero int back into true.
        parcel.writeInt(if (isRequestAllowed) 1 else 0)
        parcel.writeString(gatewayPictureUrl)
        parcel.writeString(logoUrl)
        parcel.writeString(buttonDisplayTitle)
        parcel.writeString(requestUrl)
        parcel.writeInt(if (isRequestAvailable) 1 else 0)
        parcel.writeString(reasonIfRequestNotAvailable)
        parcel.writeString(requestConfirmationMessage)
        parcel.writeString(code)
	}

	/**
	 * Android's Parcelable machinery needs this object to be named CREATOR so it can rebuild
	 * instances and arrays.
	 */
	companion object CREATOR : Parcelable.Creator<PaymentGateway> {
		override fun createFromParcel(parcel: Parcel): PaymentGateway = PaymentGateway(parcel)
		override fun newArray(size: Int): Array<PaymentGateway?> = arrayOfNulls(size)
	}
}
