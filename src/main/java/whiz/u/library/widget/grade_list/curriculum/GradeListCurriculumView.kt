/*
 * Flattens a Curriculum into one ordered list of title and course rows and shows it in a
 * RecyclerView inside an inflated layout. init attaches a GradeListCurriculumAdapter that holds
 * the same items list this view fills. renderCurriculum rebuilds that list in place and then asks
 * the adapter to redraw. init has to run first, because before it the adapter is null and the
 * redraw call is skipped. appendSubGroups walks nested course groups depth-first by calling itself
 * for each level.
 */
package whiz.u.library.widget.grade_list.curriculum

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.view_grade_list_curriculum.view.*

import whiz.u.library.R
import whiz.u.library.data.entity.CourseGroup
import whiz.u.library.data.entity.Curriculum
import whiz.u.library.extension.inflate

class GradeListCurriculumView : ConstraintLayout {
  /**
   * Shared by reference with the adapter, so it is cleared and refilled rather than replaced, and
   * the adapter always sees the current rows.
   */
  private val items = mutableListOf<GradeListCurriculumAdapter.Item>()

  constructor(context: Context) : super(context) {
    inflate(R.layout.view_grade_list_curriculum)
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    inflate(R.layout.view_grade_list_curriculum)
  }

  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
    inflate(R.layout.view_grade_list_curriculum)
  }

  fun init() {
    val ll = LinearLayoutManager(context)

    rvCurriculum.apply {
      setHasFixedSize(true)
      layoutManager = ll
      adapter = GradeListCurriculumAdapter(
          context = context,
          items = items
      )
    }
  }

  /**
   * Rows come in this order: the curriculum title, then for each group its title, all rows of its
   * nested subgroups, and only after those the group's own courses.
   */
  fun renderCurriculum(curriculum: Curriculum) {
    items.clear()

    // The curriculum title row is built from three values, without the earned-credit value the
    // group titles below pass.
    items.add(
        GradeListCurriculumAdapter.Item(
            groupTitle = GradeListCurriculumAdapter.CourseGroupTitle(
                curriculum.localizedName,
                curriculum.localizedDescription,
                curriculum.totalCredit
            )
        )
    )

    curriculum.courseGroups.forEach { group ->
      val name = group.localizedName

      items.add(
          GradeListCurriculumAdapter.Item(
              groupTitle = GradeListCurriculumAdapter.CourseGroupTitle(
                  name,
                  group.localizedDescription,
                  group.totalCreditEarned,
                  group.totalCredit
              )
          )
      )

      appendSubGroups(group.subCourseGroups)

      group.courses?.forEach {
        items.add(
            GradeListCurriculumAdapter.Item(
                course = it
            )
        )
      }
    }

    rvCurriculum.adapter?.notifyDataSetChanged()
  }


  /**
   * Within a subgroup the title comes first, then its own courses, then its deeper subgroups, so
   * courses sit directly under their own title. A null list adds nothing.
   */
  private fun appendSubGroups(subGroups: List<CourseGroup>?) {
    subGroups?.forEach { subGroup ->
      val name = subGroup.localizedName

      // A subgroup with at least one course gets the grey title. One whose courses are null or
      // empty gets the plain subgroup title.
      when {
        !subGroup.courses.isNullOrEmpty() -> items.add(
            GradeListCurriculumAdapter.Item(
                subGroupGreyTitle = GradeListCurriculumAdapter.CourseSubGroupGreyTitle(
                    name,
                    subGroup.localizedDescription,
                    subGroup.totalCreditEarned,
                    subGroup.totalCredit
                )
            )
        )

        else -> items.add(
            GradeListCurriculumAdapter.Item(
                subGroupTitle = GradeListCurriculumAdapter.CourseSubGroupTitle(
                    name,
                    subGroup.localizedDescription,
                    subGroup.totalCreditEarned,
                    subGroup.totalCredit
                )
            )
        )
      }

      subGroup.courses?.forEach {
        items.add(
            GradeListCurriculumAdapter.Item(
                course = it
            )
        )
      }

      appendSubGroups(subGroup.subCourseGroups)
    }
  }
}
