package com.elmedor.mpbba.api.components;

/**
 * The contact-support web screen: the page of the caller's resolver tag.
 */
public class WebContactSupportFragment extends StarsWebFragment {

}
