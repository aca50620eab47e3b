/*
 * Carries published plans and draft plans side by side, both defaulting to empty.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName

data class PlanWithDraftPlan(
        @SerializedName("plans") val plans     :List<Plan> = emptyList(),
        @SerializedName("draftPlans") val draftPlans:List<Plan> = emptyList()
)
