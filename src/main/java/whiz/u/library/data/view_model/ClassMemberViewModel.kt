/*
 * Loads a class's member roster of instructors and students from the repository, publishes the
 * result or the error through LiveData, and turns a Member into a flat list of adapter items. Both
 * fetch methods set the loading flag, observe the repository's LiveData, clear the flag, and then
 * post either the member or an error. searchMember narrows a Member by keyword and records whether
 * a search is active in isSectionMemberShown, which the section grouping later passes to the
 * adapter. filterData picks one grouping, and every grouping starts from the instructor block
 * built by prepareInstructorRendering.
 */
package whiz.u.library.data.view_model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.R
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.Member
import whiz.u.library.data.enumeration.ClassMemberFilterType
import whiz.u.library.data.repository.impl.ClassCollaborationRepositoryImpl
import whiz.u.library.data.repository.impl.ClassMemberRepositoryImpl
import whiz.u.library.widget.class_member.ClassMemberAdapter
import whiz.u.library.widget.class_member.ClassMemberAdapter.Item

class   ClassMemberViewModel(
    private val classCollaborationRepository: ClassCollaborationRepositoryImpl,
    private val classMemberRepository: ClassMemberRepositoryImpl
) : ViewModel() {

    /**
     * Only classMemberLoading is written in this class: it is set true before a fetch and false
     * once the repository emits.
     */
    val state = State(MutableLiveData(), MutableLiveData())

    val memberErrorResponse = MutableLiveData<ApiErrorResponse>()
    val member = MutableLiveData<Member>()
    val classMemberErrorResponseV3 = MutableLiveData<ApiResponseX>()

    val postInteractionUsers = MutableLiveData<List<String>>()
    val postInteractionUsersErrorResponse = MutableLiveData<ApiErrorResponse>()

    /**
     * Becomes true when searchMember gets a non-blank keyword, false for a blank keyword or
     * whenever new roster data arrives; filterBySection copies it into each SectionMemberItem.
     */
    private var isSectionMemberShown = false

    fun getClassMember(classId: Long, isNetworkPreferred: Boolean) {
        state.classMemberLoading.value = true
        state.classMemberLoading.value = true
        // Every call adds a new observer, and the callback runs on each emission; when data is
        // null the wrapper's error, or null if the wrapper itself is null, goes to
        // memberErrorResponse.
        classMemberRepository.getClassMembers(classId, isNetworkPreferred).observeForever { wrapper ->
            state.classMemberLoading.value = false
            // Fresh data is the unfiltered roster, so the search flag is cleared to match it.
            isSectionMemberShown = false
            if (wrapper?.data != null) {
                member.value = wrapper.data
            } else {
                memberErrorResponse.value = wrapper?.error
            }
        }
    }

    /**
     * Same flow as getClassMember, but it is keyed by a class group id and sends errors to
     * classMemberErrorResponseV3 as ApiResponseX.
     */
    fun getClassMembersV3(classGroupId: String, isNetworkPreferred: Boolean) {
        state.classMemberLoading.value = true
        classMemberRepository
            .getClassMembersV3(classGroupId, isNetworkPreferred)
            .observeForever { wrapper ->
                state.classMemberLoading.value = false
                isSectionMemberShown = false
                if (wrapper?.data != null) {
                    member.value = wrapper.data
                } else {
                    classMemberErrorResponseV3.value = wrapper.error
                }
            }
    }

    /**
     * A blank keyword, empty or whitespace only, returns the same Member unchanged. Any other
     * keyword keeps people whose code, first name, last name or faculty name contains it, ignoring
     * case, so "sci" matches the faculty "Science". The result is a new Member.
     */
    fun searchMember(keyword: String, member: Member): Member {
        return when (keyword.isBlank()) {
            true  -> {
                isSectionMemberShown = false
                member
            }
            false -> {
                isSectionMemberShown = true
                val instructors = member.instructors.filter {
                    it.code.contains(keyword, true) ||
                        it.firstName.contains(keyword, true) ||
                        it.lastName.contains(keyword, true) ||
                        it.facultyName.contains(keyword, true)
                }
                val students = member.students.filter {
                    it.code.contains(keyword, true) ||
                        it.firstName.contains(keyword, true) ||
                        it.lastName.contains(keyword, true) ||
                        it.facultyName.contains(keyword, true)
                }
                Member(instructors, students)
            }
        }
    }

    /**
     * An unrecognised filterType falls back to the same output as ALL.
     */
    fun filterData(members: Member, filterType: Int, context: Context): List<Item> {
        return when (filterType) {
            ClassMemberFilterType.ALL.type -> filterAll(members, context)
            ClassMemberFilterType.BATCH.type -> filterByBatch(members, context)
            ClassMemberFilterType.FACULTY.type -> filterByFaculty(members, context)
            ClassMemberFilterType.SECTION.type -> filterBySection(members, context)
            else -> filterAll(members, context)
        }
    }

    /**
     * Example: codes 64010002, 63010001 and 63010003 form groups "63" (2) and "64" (1), in
     * ascending order because of toSortedMap. Each group adds a header with its size, then its
     * students.
     */
    private fun filterByBatch(members: Member, context: Context): List<Item> {
        val items = prepareInstructorRendering(members, context)
        // The batch is identified by the first two characters of the student code
        members.students.groupBy { it.code.take(2) }
            .toSortedMap()
            .forEach { (identifier, students) ->
                items.add(
                    Item(
                        title = context.resources.getString(
                            R.string.class_member_student_title_by_batch,
                            identifier, students.size
                        )
                    )
                )
                items.addAll(students.map { Item(student = it) })
            }
        return items
    }

    private fun filterByFaculty(members: Member, context: Context): List<Item> {
        val items = prepareInstructorRendering(members, context)
        // Unlike batch, the faculty groups are not sorted; groupBy keeps them in the order each
        // faculty first appears.
        members.students.groupBy { it.facultyName }
                .forEach { (identifier, students) ->
                    items.add(
                        Item(
                            title = context.resources.getString(
                                R.string.class_member_student_title_by_faculty,
                                identifier, students.size
                            )
                        )
                    )
                    items.addAll(students.map { Item(student = it) })
                }
        return items
    }

    /**
     * The student header and rows are added only when at least one student exists, and the header
     * shows the total student count.
     */
    private fun filterAll(members: Member, context: Context): List<Item> {
        val items = prepareInstructorRendering(members, context)
        if (members.students.any()) {
            items.add(
                Item(
                    title = context.resources.getString(
                        R.string.class_member_student_title,
                        members.students.size
                    )
                )
            )
            items.addAll(members.students.map { Item(student = it) })
        }
        return items
    }

    private fun filterBySection(members: Member, context: Context): List<Item> {
        val items = prepareInstructorRendering(members, context)
        if (members.students.any()) {
            // sortedBy is stable, so sectionNumber becomes the main order and courseCode breaks
            // ties. groupBy then keeps groups in that order. Null values sort first, so students
            // without section info lead the list.
            val students = members.students
                .sortedBy { it.classMemberSectionInfo?.courseCode }
                .sortedBy { it.classMemberSectionInfo?.sectionNumber }
                .groupBy { it.classMemberSectionInfo?.sectionId }
            students.forEach { (_, students) ->
                val classMemberSectionInfo = students.first().classMemberSectionInfo ?: run {
                    items.addAll(students.map { Item(student = it) })
                    return@forEach
                }
                // Bundles the section number, the group's students and the current search flag
                // into one adapter item for the section.
                val sectionMemberType = ClassMemberAdapter.SectionMemberItem(
                    classMemberSectionInfo.sectionNumber,
                    students,
                    true,
                    this.isSectionMemberShown
                )
                items.add(Item(sectionClassMembers = sectionMemberType))
            }
        }
        return items
    }

    /**
     * Returns a mutable list that the filter methods append students to. With no instructors it is
     * empty and has no instructor header.
     */
    private fun prepareInstructorRendering(members: Member, context: Context): MutableList<Item> {
        val items = mutableListOf<Item>()
        if (members.instructors.any()) {
            items.add(
                Item(
                    title = context.resources.getString(
                        R.string.class_member_instructor_title,
                        members.instructors.size
                    ),
                    student = null,
                    instructor = null
                )
            )
            items.addAll(members.instructors.map { Item(title = null, student = null, instructor = it) })
        }
        return items
    }

    /**
     * Groups the loading flags the view observes.
     */
    data class State(
        val classMemberLoading: MutableLiveData<Boolean>,
        val postInteractionLoading: MutableLiveData<Boolean>
    )
}
