package com.elmedor.mpbba.api;

/**
 * A screen that is presented under a tag of its own.
 */
public interface FragmentTagDelegate {

    String getUniqueCustomFragmentTag();
}
