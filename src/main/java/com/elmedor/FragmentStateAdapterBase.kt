package com.elmedor

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The pages of a fragment's ViewPager2, kept by the fragment's child fragment manager.
 */
abstract class FragmentStateAdapterBase(fragment: Fragment) : FragmentStateAdapter(fragment)
