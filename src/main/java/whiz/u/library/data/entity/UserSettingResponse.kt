/*
 * Carries a settings reply whose setting field is JSON text rather than a nested object; by
 * default it holds what toNullableJson returns for a fresh UserSetting.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import whiz.u.library.extension.toNullableJson
import java.util.Date

/**
 * Every property has a default; isElectionVoted starts true while the other flags start false.
 */
data class UserSettingResponse(
    @SerializedName("setting")
    val setting: String = UserSetting().toNullableJson(),

    @SerializedName("acceptedTermAndConditionAt")
    val acceptedTermAndConditionAt: Date? = null,

    @SerializedName("acceptedPrivacyPolicyAt")
    val acceptedPrivacyPolicyAt: Date? = null,

    @SerializedName("isBetaUser")
    val isBetaUser: Boolean = false,

    @SerializedName("isElectionVoted")
    val isElectionVoted: Boolean = true,

    @SerializedName("examinationRemark")
    val examinationRemark: String = "",

    @SerializedName("sponsorLogoUrl")
    val sponsorLogoUrl: String = "",

    @SerializedName("quickPayIconImageUrl")
    val quickPayIconImageUrl: String = ""

)
