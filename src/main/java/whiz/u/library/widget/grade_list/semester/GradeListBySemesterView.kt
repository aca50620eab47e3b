/*
 * Hosts a RecyclerView of academic semesters, each followed by its grades. init sets the layout
 * manager, a divider decoration for grade rows, and a GradeListBySemesterAdapter that shares
 * localGradeSemesters. renderData flattens the semesters, refills that shared list and asks the
 * adapter to redraw. init must come before renderData, otherwise there is no adapter to notify.
 */
package whiz.u.library.widget.grade_list.semester

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.view_grade_list_by_semester.view.*

import whiz.u.library.R
import whiz.u.library.data.entity.AcademicRecordSemester
import whiz.u.library.data.entity.AcademicRecordSemesterGrade
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.CustomDividerItemDecoration

class GradeListBySemesterView : ConstraintLayout {
  /**
   * Filled by this view but read by the adapter, so it is cleared and refilled rather than
   * reassigned.
   */
  private val localGradeSemesters = mutableListOf<GradeListBySemesterAdapter.Item>()

  constructor(context: Context) : super(context) {
    inflate(R.layout.view_grade_list_by_semester)
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    inflate(R.layout.view_grade_list_by_semester)
  }

  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
    inflate(R.layout.view_grade_list_by_semester)
  }

  fun init(
      isGPAShown: Boolean = true,
      isCreditShown: Boolean = true,
      onSurveyClicked: (AcademicRecordSemesterGrade) -> Unit
  ) {
    val ll = LinearLayoutManager(context)

    rvGrade.apply {
      layoutManager = ll
      // The decoration is given the ITEM view type, so its dividers are tied to grade rows rather
      // than semester headers.
      addItemDecoration(
          CustomDividerItemDecoration(
              drawable = ContextCompat.getDrawable(this.context, R.drawable.divider_small_list_item_vertical)!!,
              viewType = GradeListBySemesterAdapter.Type.ITEM.value
          )
      )
      adapter = GradeListBySemesterAdapter(
          context = context,
          isGPAShown = isGPAShown,
          isCreditShown = isCreditShown,
          onSurveyClicked = onSurveyClicked,
          items = localGradeSemesters
      )
    }
  }

  fun renderData(gradeSemesters: List<AcademicRecordSemester>) {
    val data = transformData(gradeSemesters = gradeSemesters)

    localGradeSemesters.clear()
    localGradeSemesters.addAll(data)
    rvGrade.adapter?.notifyDataSetChanged()
  }

  /**
   * Each semester becomes a header item followed by one item per course, in order. Two semesters
   * with two and one courses give [header, grade, grade, header, grade]. A semester with no
   * courses yields a lone header.
   */
  private fun transformData(gradeSemesters: List<AcademicRecordSemester>): List<GradeListBySemesterAdapter.Item> {
    val data = mutableListOf<GradeListBySemesterAdapter.Item>()

    gradeSemesters.forEach { gradeSemester ->
      data.add(
          GradeListBySemesterAdapter.Item(
              semester = gradeSemester,
              grade = null
          )
      )

      gradeSemester.courses.map {
        GradeListBySemesterAdapter.Item(
            semester = null,
            grade = it
        )
      }.let { data.addAll(it) }
    }

    return data
  }
}
