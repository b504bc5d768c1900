package com.elmedor

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The pages of a fragment's ViewPager2, kept by the fragment's child fragment manager (or the
 * given manager, for the given lifecycle).
 */
abstract class FragmentStateAdapterBase : FragmentStateAdapter {
    constructor(fragment: Fragment) : super(fragment)

    constructor(fragmentManager: FragmentManager, lifecycle: Lifecycle) : super(fragmentManager, lifecycle)
}
