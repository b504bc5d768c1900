/*
 * Builds the pages of a tab pager, with one AvatarFragment for each avatar category that has a
 * non-blank title. The secondary constructor copies those titles into `titles`, and `titles` then
 * drives the page count, the page labels and the category lookup in getItem. Each fragment gets
 * its category's avatars in a Bundle. Avatar clicks are forwarded to the listener set through
 * setListener.
 */
package com.elmedor

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.elmedor.casinog.fragments.AvatarFragment
import com.elmedor.casinog.fragments.AvatarFragment.OnFragmentInteractionListener
import com.elmedor.casinog.models.AvatarCategory
import java.util.UUID

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page on screen reach the resumed state. Use
 * the list constructor: with only the FragmentManager, both lists stay null and the `!!` reads in
 * getCount, getItem and getPageTitle throw.
 */
class AvatarPagerAdapter(private val fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private var categories: ArrayList<AvatarCategory>? = null
    private var titles: ArrayList<String>? = null
    private var listener: OnFragmentInteractionListener? = null

    constructor(fragmentManager: FragmentManager, categories: ArrayList<AvatarCategory>) : this(fragmentManager) {
        this.categories = categories
        // Categories with blank titles get no page, so page indexes follow this filtered list and
        // not `categories`.
        this.titles = categories
                .filter { it.title.isNotBlank() }
                .map { it.title }
                .let { ArrayList(it) }
    }

    override fun getItem(i: Int): AvatarFragment {
        // Collects every category whose title matches the page. If several share a title, only the
        // first one's subcategories are used, and only when it has any; otherwise all the matches
        // are passed on.
        val subcategories = ArrayList(categories!!
                .filter { it.title == titles!![i] })
                .let {
                    if (it.isNotEmpty() && it[0].subcategories.isNotEmpty()) {
                        it[0].subcategories
                    } else it
                }

        val args = Bundle()
        args.putParcelableArrayList("avatars_data", subcategories)
        args.putString("category", titles!![i])
        val fragment = AvatarFragment.newInstance(args)
        // "See all" clicks are ignored here. Avatar clicks reach the outer listener, which must be
        // set before the first click because it is read with `!!`.
        fragment.setOnFragmentInteractionListener(object : OnFragmentInteractionListener {
            override fun onSeeAllClicked(avatarFilterId: UUID) {}
            override fun onAvatarClicked() {
                listener!!.onAvatarClicked()
            }
        })
        return fragment
    }

    fun setListener(listener: OnFragmentInteractionListener?) {
        this.listener = listener
    }

    override fun getCount(): Int {
        return titles!!.size
    }

    /**
     * Always reports the item as changed, so getItem is called again for it.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles!![position]
    }
}
