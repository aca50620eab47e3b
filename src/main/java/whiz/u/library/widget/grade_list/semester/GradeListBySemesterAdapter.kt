/*
 * Binds a flat list of semester headers and grade rows to two kinds of views. getItemViewType
 * picks each row's type from whether the item carries a semester. onBindViewHolder reads the types
 * of neighbouring positions to give each grade row a first, middle, last or single background. The
 * items list is read live, so its owner can refill it and notify the adapter, and survey taps on
 * grade rows go out through onSurveyClicked.
 */
package whiz.u.library.widget.grade_list.semester

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.FILL_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import whiz.u.library.R
import whiz.u.library.data.entity.AcademicRecordSemester
import whiz.u.library.data.entity.AcademicRecordSemesterGrade

class GradeListBySemesterAdapter constructor(
    private val context: Context,
    private val isGPAShown: Boolean,
    private val isCreditShown: Boolean,
    private val items: List<Item>,
    private val onSurveyClicked: (AcademicRecordSemesterGrade) -> Unit
) : RecyclerView.Adapter<GradeListBySemesterAdapter.ViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val view: View = if (viewType == Type.HEADER.value) {
      GradeSemesterGradeHeaderView(context)
    } else {
      GradeSemesterGradeItemView(context)
    }.apply { layoutParams = RecyclerView.LayoutParams(FILL_PARENT, WRAP_CONTENT) }

    return ViewHolder(view)
  }

  /**
   * A position with no item, or a view that is not of the expected class, is hidden with GONE
   * instead of being bound.
   */
  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val item = items.getOrNull(position)

    // An item counts as rendered only if its view matched the expected type
    val rendered = when {
      item != null -> {
        with(holder.itemView) {
          visibility = View.VISIBLE


          when (getItemViewType(position)) {
            // Header binding relies on item.semester being set, which holds because HEADER is
            // returned for in-range positions only when semester is non-null.
            Type.HEADER.value -> {
              (this as? GradeSemesterGradeHeaderView)?.init(
                  isGPAShown = isGPAShown,
                  isCreditShown = isCreditShown,
                  academicRecordSemester = item.semester!!
              )
            }

            else -> {
              // Example with items [H, G, G, H, G]: position 1 has a header before it and a grade
              // after it, so it gets first. Position 2 gets last. Position 4 is followed by
              // position 5, which equals the size and counts as a header, so it gets single. For
              // position 0, the neighbour at -1 has no item and reads as ITEM.
              when {
                getItemViewType(position - 1) == Type.HEADER.value && getItemViewType(position + 1) == Type.HEADER.value ->
                  (this as? GradeSemesterGradeItemView)?.apply {
                    background = ContextCompat.getDrawable(this.context, R.drawable.bg_list_item_single)
                  }?.init(
                      semesterGrade = item.grade!!,
                      onSurveyClicked = onSurveyClicked
                  )

                getItemViewType(position - 1) == Type.HEADER.value ->
                  (this as? GradeSemesterGradeItemView)?.apply {
                    background = ContextCompat.getDrawable(this.context, R.drawable.bg_list_item_first)
                  }?.init(
                      semesterGrade = item.grade!!,
                      onSurveyClicked = onSurveyClicked
                  )

                getItemViewType(position + 1) == Type.HEADER.value ->
                  (this as? GradeSemesterGradeItemView)?.apply {
                    background = ContextCompat.getDrawable(this.context, R.drawable.bg_list_item_last)
                  }?.init(
                      semesterGrade = item.grade!!,
                      onSurveyClicked = onSurveyClicked
                  )

                else ->
                  (this as? GradeSemesterGradeItemView)?.apply {
                    background = ContextCompat.getDrawable(this.context, R.drawable.bg_list_item_middle)
                  }?.init(
                      semesterGrade = item.grade!!,
                      onSurveyClicked = onSurveyClicked
                  )
              }
            }
          }
        } != null
      }
      else -> false
    }

    if (!rendered) {
      with(holder.itemView) { visibility = View.GONE }
    }
  }

  override fun getItemCount(): Int = items.size

  override fun getItemViewType(position: Int): Int {
    val item = items.getOrNull(position)

    return when {
      item?.semester != null -> Type.HEADER.value
      // The position just past the end reports HEADER, so the final grade row is treated as
      // closing its group when its neighbours are checked.
      position == items.size -> Type.HEADER.value
      else -> Type.ITEM.value
    }
  }

  enum class Type(val value: Int) {
    HEADER(0),
    ITEM(1)
  }

  class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

  /**
   * A header item carries a semester and a grade item carries a grade. If semester is non-null,
   * the item counts as a header regardless of grade.
   */
  data class Item(
      val semester: AcademicRecordSemester?,
      val grade: AcademicRecordSemesterGrade?
  )
}
