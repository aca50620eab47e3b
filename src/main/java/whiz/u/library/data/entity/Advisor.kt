/*
 * Holds one advisor's profile as Gson decodes it from the JSON keys named in the field
 * annotations. Getters return the display names, faculty, department and position by calling
 * localize with the English value, the Thai value and the English value again. The whole record
 * can pass between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * handle the same 26 properties in the same order, so the two lists must always change together.
 */
package whiz.u.library.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import whiz.u.library.utility.localize

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor on the
 * JVM; Gson can use it, and a key missing from the JSON then keeps its default here. The
 * annotations target the field because Gson reads and writes backing fields, not getters.
 */
data class Advisor(

    @field:SerializedName("id")
    val id: Int = 0,

    @field:SerializedName("code")
    val code: String = "",

    @field:SerializedName("firstNameEn")
    val _firstNameEn: String = "",

    @field:SerializedName("firstNameTh")
    val _firstNameTh: String = "",

    @field:SerializedName("lastNameEn")
    val _lastNameEn: String = "",

    @field:SerializedName("lastNameTh")
    val _lastNameTh: String = "",

    @field:SerializedName("fullNameEn")
    val _fullNameEn: String = "",

    @field:SerializedName("fullNameTh")
    val _fullNameTh: String = "",

    @field:SerializedName("fullNameCn")
    val _fullNameCn: String = "",

    @field:SerializedName("gender")
    val gender: String = "",

    @field:SerializedName("facultyNameEn")
    private val _facultyNameEn: String = "",

    @field:SerializedName("facultyNameTh")
    private val _facultyNameTh: String = "",

    @field:SerializedName("facultyNameCn")
    private val _facultyNameCn: String = "",

    @field:SerializedName("facultyLogo")
    val facultyLogo: String = "",

    @field:SerializedName("positionEn")
    val _positionEn: String = "",

    @field:SerializedName("positionTh")
    val _positionTh: String = "",

    @field:SerializedName("departmentNameEn")
    private val _departmentNameEn: String = "",

    @field:SerializedName("departmentNameTh")
    private val _departmentNameTh: String = "",

    @field:SerializedName("departmentNameCn")
    private val _departmentNameCn: String = "",

    @field:SerializedName("officeRoom")
    val officeRoom: String? = null,

    @field:SerializedName("officePhone")
    val officePhone: String? = null,

    @field:SerializedName("universityEmail")
    val universityEmail: String? = null,

    @field:SerializedName("personalEmail")
    val personalEmail: String? = null,

    @field:SerializedName("personalPhone")
    val personalPhone: String? = null,

    @field:SerializedName("contactRemark")
    val contactRemark: String? = null,

    @field:SerializedName("profileImageUrl")
    val profileImageUrl: String = ""

) : Parcelable {

    // fullName and firstName call localize in its three-argument form, while lastName, faculty,
    // department and position pass false as a fourth argument.
    val fullName: String
        get() = localize(_fullNameEn, _fullNameTh, _fullNameEn)

    val firstName: String
        get() = localize(_firstNameEn, _firstNameTh, _firstNameEn)

    val lastName: String
        get() = localize(_lastNameEn, _lastNameTh, _lastNameEn, false)

    // _facultyNameCn and _departmentNameCn feed no getter; they only travel through writeToParcel
    // and createFromParcel.
    val faculty: String
        get() = localize(_facultyNameEn, _facultyNameTh, _facultyNameEn, false)

    val department: String
        get() = localize(_departmentNameEn, _departmentNameTh, _departmentNameEn, false)

    val position: String
        get() = localize(_positionEn, _positionTh, _positionEn, false)

    // Returns 0 because no property is a file descriptor, the only content this bitmask can
    // report.
    override fun describeContents(): Int = 0

    // Parcel data is positional, and createFromParcel reads the values back in exactly this order.
    // Adding, removing or reordering a line here without the matching change there shifts every
    // later field. The flags argument is not used.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(code)
        parcel.writeString(_firstNameEn)
        parcel.writeString(_firstNameTh)
        parcel.writeString(_lastNameEn)
        parcel.writeString(_lastNameTh)
        parcel.writeString(_fullNameEn)
        parcel.writeString(_fullNameTh)
        parcel.writeString(_fullNameCn)
        parcel.writeString(gender)
        parcel.writeString(_facultyNameEn)
        parcel.writeString(_facultyNameTh)
        parcel.writeString(_facultyNameCn)
        parcel.writeString(facultyLogo)
        parcel.writeString(_positionEn)
        parcel.writeString(_positionTh)
        parcel.writeString(_departmentNameEn)
        parcel.writeString(_departmentNameTh)
        parcel.writeString(_departmentNameCn)
        // From here on the nullable contact fields are written as they are; writeString accepts
        // null, and the reader gets null back for that slot.
        parcel.writeString(officeRoom)
        parcel.writeString(officePhone)
        parcel.writeString(universityEmail)
        parcel.writeString(personalEmail)
        parcel.writeString(personalPhone)
        parcel.writeString(contactRemark)
        parcel.writeString(profileImageUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Advisor> = object : Parcelable.Creator<Advisor> {
            // Each non-null property is read with !!, so a null in one of those slots throws
            // NullPointerException instead of building an Advisor. Reads from officeRoom to
            // contactRemark keep null. For example, the 20th value read is officeRoom and the 26th
            // is profileImageUrl, matching their write positions.
            override fun createFromParcel(parcel: Parcel): Advisor =
                Advisor(
                    id = parcel.readInt(),
                    code = parcel.readString()!!,
                    _firstNameEn = parcel.readString()!!,
                    _firstNameTh = parcel.readString()!!,
                    _lastNameEn = parcel.readString()!!,
                    _lastNameTh = parcel.readString()!!,
                    _fullNameEn = parcel.readString()!!,
                    _fullNameTh = parcel.readString()!!,
                    _fullNameCn = parcel.readString()!!,
                    gender = parcel.readString()!!,
                    _facultyNameEn = parcel.readString()!!,
                    _facultyNameTh = parcel.readString()!!,
                    _facultyNameCn = parcel.readString()!!,
                    facultyLogo = parcel.readString()!!,
                    _positionEn = parcel.readString()!!,
                    _positionTh = parcel.readString()!!,
                    _departmentNameEn = parcel.readString()!!,
                    _departmentNameTh = parcel.readString()!!,
                    _departmentNameCn = parcel.readString()!!,
                    officeRoom = parcel.readString(),
                    officePhone = parcel.readString(),
                    universityEmail = parcel.readString(),
                    personalEmail = parcel.readString(),
                    personalPhone = parcel.readString(),
                    contactRemark = parcel.readString(),
                    profileImageUrl = parcel.readString()!!
                )

            // Returns an array of the requested size with every slot null, as the Creator contract
            // expects for typed array reads.
            override fun newArray(size: Int): Array<Advisor?> = arrayOfNulls(size)
        }
    }
}
