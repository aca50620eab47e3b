/*
 * A RecyclerView adapter that shows a flat list of curriculum rows: group titles, subgroup titles,
 * grey subgroup titles and courses. getItemViewType sorts each Item by the first payload field
 * that is set. onCreateViewHolder builds the matching custom view for that type. onBindViewHolder
 * fills the view, then picks its padding and background drawables from the types of the rows just
 * before and after it, so consecutive rows join into rounded blocks that group titles and the list
 * ends split apart. Positions outside the list count as NULL, so the first and last rows see a
 * list edge as a neighbour.
 */
package whiz.u.library.widget.grade_list.curriculum

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.data.entity.CurriculumCourse
import whiz.u.library.extension.toDP

class GradeListCurriculumAdapter(
    private val context: Context,
    private val items: List<Item>
) : RecyclerView.Adapter<GradeListCurriculumAdapter.ViewHolder>() {
    /**
     * Worked out once from the context by passing 16 through toDP. Every row uses it as left and
     * right padding, and course rows also use it as top or bottom padding at the edges of a block.
     */
    private val defaultMargin = 16.toDP(context)

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * Unlike the two subgroup title classes, credit and totalCredit default to 0.0 here, so a
     * group title can be built from a title and description alone.
     */
    data class CourseGroupTitle(
        val title: String,
        val description: String,
        val credit: Double = 0.0,
        val totalCredit: Double = 0.0
    )

    data class CourseSubGroupTitle(
        val title: String,
        val description: String,
        val credit: Double,
        val totalCredit: Double
    )

    data class CourseSubGroupGreyTitle(
        val title: String,
        val description: String,
        val credit: Double,
        val totalCredit: Double
    )

    /**
     * Only one payload is meant to be set. If several are set, getItemViewType uses the first
     * non-null one in declaration order. If none is set, the row counts as COURSE, and binding it
     * throws on course!!.
     */
    data class Item(
        val groupTitle: CourseGroupTitle? = null,
        val subGroupTitle: CourseSubGroupTitle? = null,
        val subGroupGreyTitle: CourseSubGroupGreyTitle? = null,
        val course: CurriculumCourse? = null
    )

    /**
     * getItemViewType returns NULL only for positions outside the list, such as -1 or items.size.
     * It lets a missing neighbour be compared like any other type.
     */
    enum class CurriculumItemType(val type: Int) {
        NULL(0),
        GROUP(1),
        SUBGROUP(2),
        SUBGROUPGREY(3),
        COURSE(4)
    }

    /**
     * Each call makes its own LayoutParams object, so created views never share one instance.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val params = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        // Any type with no branch of its own, COURSE included, gets a course view.
        return when (viewType) {
            CurriculumItemType.GROUP.type -> {
                ViewHolder(CurriculumGroupTitleView(context).apply {
                    layoutParams = params
                })
            }
            CurriculumItemType.SUBGROUP.type -> {
                ViewHolder(CurriculumSubGroupTitleView(context).apply {
                    layoutParams = params
                })
            }
            CurriculumItemType.SUBGROUPGREY.type -> {
                ViewHolder(CurriculumSubGroupGreyTitleView(context).apply {
                    layoutParams = params
                })
            }
            else -> {
                ViewHolder(CurriculumCourseItemView(context).apply {
                    layoutParams = params
                })
            }
        }
    }

    /**
     * At position 0, beforeType is NULL, and at the last position, afterType is NULL, because
     * getItemViewType reads the list with getOrNull.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items.getOrNull(position)
        val type = getItemViewType(position)
        val beforeType = getItemViewType(position - 1)
        val afterType = getItemViewType(position + 1)

        // item is null only when position is out of range; then nothing is bound.
        item?.let {
            when {
                // A GROUP type proves groupTitle is non-null, so the !! holds. If the recycled
                // view is not of the expected class, the as? cast skips binding.
                type == CurriculumItemType.GROUP.type -> {
                    (holder.itemView as? CurriculumGroupTitleView)?.apply {
                        init(
                            it.groupTitle!!.title,
                            it.groupTitle.description,
                            it.groupTitle.credit,
                            it.groupTitle.totalCredit
                        )
                        // Group titles get horizontal padding only and keep whatever background
                        // the view itself sets.
                        setPadding(defaultMargin, 0, defaultMargin, 0)
                    }
                }
                type == CurriculumItemType.SUBGROUP.type -> {
                    (holder.itemView as? CurriculumSubGroupTitleView)?.apply {
                        init(
                            it.subGroupTitle!!.title,
                            it.subGroupTitle.description,
                            it.subGroupTitle.credit,
                            it.subGroupTitle.totalCredit
                        )
                        setPadding(defaultMargin, 0, defaultMargin, 0)
                        // The previous row is checked first. A subgroup placed between two group
                        // titles, or alone in the list, therefore gets the "first" shape, not the
                        // "last" one.
                        background = when {
                            beforeType == CurriculumItemType.NULL.type ||
                                    beforeType == CurriculumItemType.GROUP.type -> ContextCompat.getDrawable(
                                context,
                                R.drawable.bg_list_item_first
                            )
                            afterType == CurriculumItemType.NULL.type ||
                                    afterType == CurriculumItemType.GROUP.type -> ContextCompat.getDrawable(
                                context,
                                R.drawable.bg_list_item_last
                            )
                            else -> ContextCompat.getDrawable(context, R.drawable.bg_list_item_middle)
                        }
                    }
                }
                // Grey subgroup titles follow exactly the same background rule as plain subgroup
                // titles.
                type == CurriculumItemType.SUBGROUPGREY.type -> {
                    (holder.itemView as? CurriculumSubGroupGreyTitleView)?.apply {
                        init(
                            it.subGroupGreyTitle!!.title,
                            it.subGroupGreyTitle.description,
                            it.subGroupGreyTitle.credit,
                            it.subGroupGreyTitle.totalCredit
                        )
                        setPadding(defaultMargin, 0, defaultMargin, 0)
                        background = when {
                            beforeType == CurriculumItemType.NULL.type ||
                                    beforeType == CurriculumItemType.GROUP.type -> ContextCompat.getDrawable(
                                context,
                                R.drawable.bg_list_item_first
                            )
                            afterType == CurriculumItemType.NULL.type ||
                                    afterType == CurriculumItemType.GROUP.type -> ContextCompat.getDrawable(
                                context,
                                R.drawable.bg_list_item_last
                            )
                            else -> ContextCompat.getDrawable(context, R.drawable.bg_list_item_middle)
                        }
                    }
                }
                else -> {

                    (holder.itemView as? CurriculumCourseItemView)?.apply {
                        init(it.course!!)

                        // Picks the outer block shape, checking branches in order. For group,
                        // course, group, the course is "single" with top padding. For group,
                        // course, course, the first course is "first" with top padding. A course
                        // at index 0 is "first" with no top padding, even when it is the only row.
                        // A course right before a group or the list end is "last" with bottom
                        // padding. A course after a subgroup title and before another course is
                        // "middle".
                        when {
                            beforeType == CurriculumItemType.GROUP.type &&
                                    (afterType == CurriculumItemType.GROUP.type || afterType == CurriculumItemType.NULL.type) -> {
                                setPadding(defaultMargin, defaultMargin, defaultMargin, 0)
                                background = ContextCompat.getDrawable(
                                    context,
                                    R.drawable.bg_list_item_single
                                )
                            }
                            // Only a course at index 0 reaches this branch, since only there is
                            // beforeType NULL.
                            beforeType == CurriculumItemType.NULL.type -> {
                                setPadding(defaultMargin, 0, defaultMargin, 0)
                                background = ContextCompat.getDrawable(
                                    context,
                                    R.drawable.bg_list_item_first
                                )
                            }
                            // Reached only when a course follows a group title and is itself
                            // followed by a course or subgroup row.
                            beforeType == CurriculumItemType.GROUP.type -> {
                                setPadding(defaultMargin, defaultMargin, defaultMargin, 0)
                                background = ContextCompat.getDrawable(
                                    context,
                                    R.drawable.bg_list_item_first
                                )
                            }
                            afterType == CurriculumItemType.GROUP.type ||
                                    afterType == CurriculumItemType.NULL.type -> {
                                setPadding(defaultMargin, 0, defaultMargin, defaultMargin)
                                background = ContextCompat.getDrawable(
                                    context,
                                    R.drawable.bg_list_item_last
                                )
                            }
                            else -> {
                                setPadding(defaultMargin, 0, defaultMargin, 0)
                                background = ContextCompat.getDrawable(
                                    context,
                                    R.drawable.bg_list_item_middle
                                )
                            }
                        }

                        // The inner background depends only on runs of consecutive courses, not on
                        // the outer block. For non-course rows at 2 and 6 with courses at 3, 4 and
                        // 5: row 3 gets first_third with a divider, row 4 gets middle_third with a
                        // divider, and row 5 gets last_third with no divider. The divider shows
                        // only when another course follows.
                        if (beforeType != CurriculumItemType.COURSE.type &&
                            afterType != CurriculumItemType.COURSE.type
                        ) {
                            setCourseBackground(R.drawable.bg_list_item_single_third)
                            isShowDivider(false)
                        } else if (beforeType != CurriculumItemType.COURSE.type) {
                            setCourseBackground(R.drawable.bg_list_item_first_third)
                            isShowDivider(true)
                        } else if (afterType != CurriculumItemType.COURSE.type) {
                            setCourseBackground(R.drawable.bg_list_item_last_third)
                            isShowDivider(false)
                        } else {
                            setCourseBackground(R.drawable.bg_list_item_middle_third)
                            isShowDivider(true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Out-of-range neighbour lookups never change this count; they only produce NULL types.
     */
    override fun getItemCount() = items.size

    /**
     * The checks run in priority order, so an item holding both a groupTitle and a course is typed
     * as GROUP.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items.getOrNull(position)

        return when {
            item == null -> CurriculumItemType.NULL.type
            item.groupTitle != null -> CurriculumItemType.GROUP.type
            item.subGroupTitle != null -> CurriculumItemType.SUBGROUP.type
            item.subGroupGreyTitle != null -> CurriculumItemType.SUBGROUPGREY.type
            else -> CurriculumItemType.COURSE.type
        }
    }
}
