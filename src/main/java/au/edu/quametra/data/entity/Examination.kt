/*
 * Holds optional midterm and final examination details, read by Gson from matching JSON keys and
 * passable as a Parcelable.
 */
package au.edu.quametra.data.entity

import android.os.Parcelable
import whiz.u.library.data.entity.ExaminationDetail

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Examination(
    @SerializedName("midterm")
    val midterm: ExaminationDetail? = null,
    @SerializedName("final")
    val final: ExaminationDetail? = null
) : Parcelable
