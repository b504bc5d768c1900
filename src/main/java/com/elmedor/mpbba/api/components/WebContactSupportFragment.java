package com.elmedor.mpbba.api.components;

import androidx.fragment.app.Fragment;

/**
 * The contact-support web screen. The web content comes with the web containers; until then the
 * screen is empty.
 */
public class WebContactSupportFragment extends Fragment {
}
