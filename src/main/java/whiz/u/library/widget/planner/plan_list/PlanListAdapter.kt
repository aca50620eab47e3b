/*
 * Binds the shared list of plans to rows built from PlanItemView. Each row gets its plan, its
 * bound position and the rename, delete and open callbacks, so the host view only has to notify
 * after it changes the list.
 */
package whiz.u.library.widget.planner.plan_list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.Plan

class PlanListAdapter(
    private val context: Context,
    private val plans: List<Plan>,
    private val onRenameClicked: (position: Int, plan: Plan?) -> Unit,
    private val onDeleteClicked: (position: Int, plan: Plan?) -> Unit,
    private val onPlanClicked: (position: Int, plan: Plan?) -> Unit
) : RecyclerView.Adapter<PlanListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        PlanItemView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position with no plan, or a holder view that is not a PlanItemView, leaves the row as
        // it was.
        plans.getOrNull(position)?.let { model ->
            (holder.itemView as? PlanItemView)?.run {
                init(
                    plan = model,
                    position = position,
                    onRenameClicked = onRenameClicked,
                    onDeleteClicked = onDeleteClicked,
                    onPlanClicked = onPlanClicked
                )
            }
        }
    }

    override fun getItemCount(): Int = plans.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
