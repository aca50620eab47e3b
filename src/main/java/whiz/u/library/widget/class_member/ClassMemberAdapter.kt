/*
 * Renders a flat list of Item rows in a RecyclerView, each row being one of four kinds: a title
 * header, a section-member block, a shared-section row or a single member row. getItemViewType
 * chooses the kind from whichever nullable field of the Item is set, and onCreateViewHolder builds
 * the matching custom view. onBindViewHolder fills that view and, for section and member rows,
 * looks up the neighbours' view types to pick padding and a grouped background. Positions outside
 * the list count as titles, so the first and last rows close their visual group. The list is kept
 * as passed in and is never changed here.
 */
package whiz.u.library.widget.class_member

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.data.entity.ClassMember
import whiz.u.library.data.entity.ClassSharedSection
import whiz.u.library.data.enumeration.ItemPosition
import whiz.u.library.extension.toDP
import whiz.u.library.utility.getItemPositionType
import whiz.u.library.widget.collaboration.class_shared_section.ClassMemberSectionView
import whiz.u.library.widget.collaboration.class_shared_section.ClassSharedSectionItemView

class ClassMemberAdapter(private val context: Context, private val items: List<Item>) :
    RecyclerView.Adapter<ClassMemberAdapter.ViewHolder>() {

    /**
     * The int values are what getItemViewType returns and what onCreateViewHolder switches on, so
     * they must stay distinct.
     */
    enum class ClassMemberAdapterViewType(val type: Int) {
        MEMBER(0),

        TITLE(1),

        SECTION_MEMBER(2),

        SECTION(3)
    }

    /**
     * MEMBER has no branch of its own and falls into else, as does any unknown type value.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            ClassMemberAdapterViewType.TITLE.type -> {
                val classMemberTitleView = ClassMemberTitleView(context)
                classMemberTitleView.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
                ViewHolder(classMemberTitleView)
            }

            ClassMemberAdapterViewType.SECTION_MEMBER.type -> {
                val classMemberSectionView = ClassMemberSectionView(context)
                classMemberSectionView.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
                ViewHolder(classMemberSectionView)
            }

            ClassMemberAdapterViewType.SECTION.type -> {
                val sectionView = ClassSharedSectionItemView(context)
                sectionView.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
                ViewHolder(sectionView)
            }

            else -> {
                val classMemberView = ClassMemberView(context)
                classMemberView.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
                ViewHolder(classMemberView)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items.getOrNull(position)
        // The next row closes the group when it is a title, a section-member block, or past the
        // end. On the last row position + 1 equals size, getOrNull gives null, and that reads as
        // TITLE, so this is true.
        val isNextTitle = getItemViewType(position + 1) == ClassMemberAdapterViewType.TITLE.type || getItemViewType(position + 1) == ClassMemberAdapterViewType.SECTION_MEMBER.type
        // Only a real title, or position -1 on the first row, marks the start of a group. A
        // preceding section-member block does not.
        val isPrevTitle = getItemViewType(position - 1) == ClassMemberAdapterViewType.TITLE.type

        // An out-of-range position yields a null item, and then nothing is bound.
        item?.let { memberItem ->
            when {
                // The checks run in the same order as getItemViewType, so each branch meets the
                // view it created. The as? casts skip binding quietly if the view is a different
                // type.
                memberItem.title != null -> {
                    (holder.itemView as? ClassMemberTitleView)?.let {
                        it.init(memberItem.title)
                    }
                }

                memberItem.sectionClassMembers != null -> {
                    (holder.itemView as? ClassMemberSectionView)?.let {
                        it.init(memberItem.sectionClassMembers)

                        // Recycled views keep their old padding, so padding is reset to zero
                        // whenever the extra 16dp bottom space is not needed.
                        if (position == items.lastIndex) {
                            it.setPadding(0, 0, 0, 16.toDP(it.context))
                        } else {
                            it.setPadding(0, 0, 0, 0)
                        }
                    }
                }

                memberItem.section != null -> {
                    (holder.itemView as? ClassSharedSectionItemView)?.let {
                        val section = memberItem.section
                        it.init(section.courseCode, section.courseName, section.sectionNumber)

                        // The last-row check comes first here. A section row that is both after a
                        // title and last gets only bottom padding, while the member branch below
                        // gives top padding priority in that case.
                        if (position == items.lastIndex) {
                            it.setPadding(0, 0, 0, 16.toDP(it.context))
                        } else if (isPrevTitle) {
                            it.setPadding(0, 16.toDP(it.context), 0, 0)
                        } else {
                            it.setPadding(0, 0, 0, 0)
                        }

                        // The two neighbour flags are turned into an ItemPosition value. SINGLE,
                        // FIRST and LAST pick their own drawables, and any other value gets the
                        // middle drawable.
                        val backgroundId = when (getItemPositionType(isNextTitle, isPrevTitle)) {
                            ItemPosition.SINGLE.position -> {
                                ContextCompat.getDrawable(it.context, R.drawable.bg_list_item_single)
                            }

                            ItemPosition.FIRST.position -> {
                                ContextCompat.getDrawable(it.context, R.drawable.bg_list_item_first)
                            }

                            ItemPosition.LAST.position -> {
                                ContextCompat.getDrawable(it.context, R.drawable.bg_list_item_last)
                            }

                            else -> {
                                ContextCompat.getDrawable(
                                    it.context,
                                    R.drawable.bg_list_item_middle
                                )
                            }
                        }

                        // getDrawable can return null, and then the view's background is left as
                        // it was.
                        backgroundId?.let { drawable -> it.setDarkModeBackground(drawable) }
                    }
                }

                else -> {
                    (holder.itemView as? ClassMemberView)?.let {
                        // The whole Item is handed over, so the student and instructor fields are
                        // read by the view, not here.
                        it.init(memberItem)

                        // The top 16dp gap after a title wins over the last-row bottom gap, so a
                        // lone member after a title at the end gets no bottom padding.
                        if (isPrevTitle) {
                            it.setPadding(0, 16.toDP(it.context), 0, 0)
                        } else if (position == items.lastIndex) {
                            it.setPadding(0, 0, 0, 16.toDP(it.context))
                        } else {
                            it.setPadding(0, 0, 0, 0)
                        }

                        val backgroundId = when (getItemPositionType(isNextTitle, isPrevTitle)) {
                            ItemPosition.SINGLE.position -> {
                                ContextCompat.getDrawable(it.context, R.drawable.bg_list_item_single)
                            }

                            ItemPosition.FIRST.position -> {
                                ContextCompat.getDrawable(it.context, R.drawable.bg_list_item_first)
                            }

                            ItemPosition.LAST.position -> {
                                ContextCompat.getDrawable(it.context, R.drawable.bg_list_item_last)
                            }

                            else -> {
                                ContextCompat.getDrawable(
                                    it.context,
                                    R.drawable.bg_list_item_middle
                                )
                            }
                        }

                        backgroundId?.let { drawable -> it.setDarkModeBackground(drawable) }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Kind priority is title, then sectionClassMembers, then section, then member. An Item with
     * several fields set is shown only as the first of these.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items.getOrNull(position)
        // Positions outside the list count as titles, so edge items get group borders
        return if (item == null || item.title != null) {
            ClassMemberAdapterViewType.TITLE.type
        } else {
            when {
                item.sectionClassMembers != null -> {
                    ClassMemberAdapterViewType.SECTION_MEMBER.type
                }

                item.section != null -> {
                    ClassMemberAdapterViewType.SECTION.type
                }

                else -> {
                    ClassMemberAdapterViewType.MEMBER.type
                }
            }

        }
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * One row of the list. At most one of title, sectionClassMembers and section is meant to
     * decide the kind, and an Item with none of them set becomes a member row.
     */
    data class Item(
        val title: String? = null,
        val sectionClassMembers: SectionMemberItem? = null,
        val section: ClassSharedSection? = null,
        val student: ClassMember? = null,
        val instructor: ClassMember? = null
    )

    /**
     * isSectionMemberShown is a mutable flag carried with the block, and nothing in this adapter
     * writes it.
     */
    data class SectionMemberItem(
        val sectionNumber: String,
        val members: List<ClassMember>,
        val isMemberSlideEnable: Boolean,
        var isSectionMemberShown: Boolean = false
    )

}
