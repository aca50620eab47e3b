/*
 * Launches the section search and section detail screens, passing course and semester values as
 * intent extras. The target activities must read the same string keys with matching types: Long
 * ids, Double credits, a Boolean flag and Strings.
 */
package au.edu.quametra.presentation

import android.content.Context
import android.content.Intent
import au.edu.quametra.presentation.course_search.section.SectionSearchActivity
import au.edu.quametra.presentation.course_search.section_detail.SectionDetailActivity

/**
 * The search screen receives the Boolean isSectionSelection instead of the section id and
 * prerequisite text that the detail screen gets.
 */
fun navigateToSectionList(
    context: Context, semesterId: Long, courseId: Long, courseCode: String, courseName: String,
    credit: Double, creditSum: Double, isSectionSelection: Boolean
) {
    val sectionIntent = Intent(context, SectionSearchActivity::class.java)
    sectionIntent.putExtra("semesterId", semesterId)
    sectionIntent.putExtra("courseId", courseId)
    sectionIntent.putExtra("courseCode", courseCode)
    sectionIntent.putExtra("courseName", courseName)
    sectionIntent.putExtra("credit", credit)
    sectionIntent.putExtra("creditSum", creditSum)
    sectionIntent.putExtra("isSectionSelection", isSectionSelection)
    context.startActivity(sectionIntent)
}

/**
 * Shares its first six extras with navigateToSectionList, so both screens read the semester,
 * course and credit values under identical keys.
 */
fun navigateToSectionDetail(
    context: Context, semesterId: Long, courseId: Long, courseCode: String, courseName: String,
    credit: Double, creditSum: Double, sectionId: Long, prerequisiteText: String
) {
    val sectionDetailIntent = Intent(context, SectionDetailActivity::class.java)
    sectionDetailIntent.putExtra("semesterId", semesterId)
    sectionDetailIntent.putExtra("courseId", courseId)
    sectionDetailIntent.putExtra("courseCode", courseCode)
    sectionDetailIntent.putExtra("courseName", courseName)
    sectionDetailIntent.putExtra("credit", credit)
    sectionDetailIntent.putExtra("creditSum", creditSum)
    sectionDetailIntent.putExtra("sectionId", sectionId)
    sectionDetailIntent.putExtra("prerequisiteText", prerequisiteText)
    context.startActivity(sectionDetailIntent)
}
